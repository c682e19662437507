package com.renvanix.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renvanix.model.pattern.Validatable;
import com.renvanix.model.pattern.ValidatablesKt;
import com.renvanix.util.Externalizables;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Observable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/**
 * 検証パターン・監視できるリスト・Externalizable なリストの規則
 */
public class ModelRulesTest {

    @Test
    public void nullableValidationHelpersTreatNullDifferently() {
        final Validatable valid = () -> true;
        final Validatable invalid = () -> false;
        assertTrue(ValidatablesKt.isNotValid(null));
        assertTrue(ValidatablesKt.isNotValid(invalid));
        assertFalse(ValidatablesKt.isNotValid(valid));
        assertTrue(ValidatablesKt.isNullOrValid(null));
        assertFalse(ValidatablesKt.isNotNullAndValid(null));
        assertTrue(ValidatablesKt.isNotNullAndValid(valid));
    }

    /** 変更を観察者に伝える要素 */
    private static class Item extends Observable {
        void touch() {
            setChanged();
            notifyObservers();
        }
    }

    @Test
    public void observableListNotifiesOnMutationAndOnlyObservedElements() {
        final ObservableList<Item> list = ObservableList.of(new ArrayList<>(), true);
        final AtomicInteger count = new AtomicInteger();
        list.addObserver((o, arg) -> count.incrementAndGet());

        final Item item = new Item();
        list.add(item);
        assertEquals(1, count.get());
        item.touch();
        assertEquals(2, count.get());

        list.remove(item);
        assertEquals(3, count.get());
        // 取り除いた要素の変更はもう伝わらない
        item.touch();
        assertEquals(3, count.get());

        final ObservableList<Item> plain = new ObservableList<>(new ArrayList<>());
        final Item other = new Item();
        plain.add(other);
        plain.addObserver((o, arg) -> count.incrementAndGet());
        other.touch();
        assertEquals(3, count.get());
    }

    /** 保存の対象となる要素 */
    public static class Message implements Externalizable {
        String text;

        public Message() {
        }

        Message(String text) {
            this.text = text;
        }

        @Override
        public void writeExternal(ObjectOutput out) throws IOException {
            out.writeUTF(text);
        }

        @Override
        public void readExternal(ObjectInput in) throws IOException {
            text = in.readUTF();
        }
    }

    @Test
    public void externalizableListRestoresElementsInOrderReplacingContent() {
        final ExternalizableList<Message> saved = new ExternalizableList<>();
        saved.add(new Message("first"));
        saved.add(new Message("second"));
        final byte[] bytes = Externalizables.serialize(saved);

        final ExternalizableList<Message> restored = new ExternalizableList<>();
        restored.add(new Message("stale"));
        Externalizables.deserialize(bytes, restored);
        assertEquals(2, restored.size());
        assertEquals("first", restored.get(0).text);
        assertEquals("second", restored.get(1).text);
    }
}
