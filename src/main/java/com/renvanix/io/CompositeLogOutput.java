/*
 * Fans each log message out to the registered consumers in the order add was called, and add
 * returns the same instance so calls can be chained. accept and add lock the same instance, so an
 * add made while a message is being delivered waits until delivery ends.
 */
package com.renvanix.io;

import com.renvanix.model.LogMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** ロガーの複合出力先を表すクラスです。 */
public class CompositeLogOutput implements Consumer<LogMessage> {

    private List<Consumer<LogMessage>> mConsumerList;

    public CompositeLogOutput() {
        mConsumerList = new ArrayList<>();
    }

    @Override
    public synchronized void accept(final LogMessage logMessage) {
        // If a consumer throws, the loop stops and later consumers never see that message.
        for(Consumer<LogMessage> consumer : mConsumerList) {
            consumer.accept(logMessage);
        }
    }

    public synchronized CompositeLogOutput add(Consumer<LogMessage> output) {
        mConsumerList.add(output);
        return this;
    }

}
