/*
 * Static logging facade: the v/d/i/w/e calls go through one shared instance that filters by a
 * minimum priority, splits a trailing Throwable off the format arguments, derives a tag from the
 * sender and hands a LogMessage to a swappable output consumer. That consumer discards everything
 * until setOutput installs one such as LOGCAT. Arguments that are not strings or boxed primitives
 * are rendered lazily by reflective dumpers, so object graphs, arrays, collections, Bundles and
 * request bodies can be logged with %s. The out and err streams buffer text and forward each
 * completed line through the same path, and StopWatch logs elapsed times through it too.
 */
package com.renvanix.util;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import com.renvanix.io.DummyOutputStream;
import com.renvanix.model.LogLevel;
import com.renvanix.model.LogMessage;

import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import okhttp3.RequestBody;

import okio.Buffer;

public class Logger {

    /**
     * Per-type renderer; registered ones are looked up by exact class first, then by any
     * registered supertype.
     */
    public interface Dumper<T> {

        String dump(T target);

    }

    /**
     * Local time down to milliseconds, formatted with an English locale when a Date is dumped.
     */
    private static final String DEBUG_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";
    private static final Logger INSTANCE = new Logger();
    /**
     * Holds either "" or "prefix:", and is prepended on each toTag call rather than stored in
     * TAGS, so a changed prefix also applies to classes already cached.
     */
    private static final AtomicReference<String> TAG_PREFIX = new AtomicReference<>("");

    public static final Consumer<LogMessage> LOGCAT = new Consumer<LogMessage>() {
        @Override
        public void accept(LogMessage msg) {
            // With no args the message is printed verbatim, so a '%' in plain text is never
            // treated as a format specifier.
            final String message = 0 == msg.args.length ? msg.message : String.format(msg.message, wrapArgs(msg.args));
            // Tags longer than 23 characters are cut to their first 23.
            final String tag = 23 < msg.tag.length() ? msg.tag.substring(0, 23) : msg.tag;
            if (null == msg.exception) {
                Log.println(msg.level.level, tag, message);
                return;
            }
            // The stack trace is rendered into a string and appended after a newline, so message
            // and trace go out in one println call.
            StringWriter s = new StringWriter();
            PrintWriter p = new PrintWriter(s);
            msg.exception.printStackTrace(p);
            p.flush();
            p.close();
            Log.println(msg.level.level, tag, message+"\n"+s.toString());
        }

        // Strings, boxed primitives and null reach String.format unchanged; any other object
        // becomes a Dumper whose toString produces the reflective dump when %s formats it.
        private Object[] wrapArgs(Object[] arr) {
            Object[] wrapped = new Object[arr.length];
            for (int i=0; i<arr.length; i++) {                            
                Object o = arr[i];
                if (null == o || Primitives.isPrimitive(o) || o instanceof CharSequence) {
                    wrapped[i] = o;
                } else {
                    wrapped[i] = Logger.dump(o);
                }
            }
            return wrapped;
        }
    };

    /**
     * Default output; discards every message.
     */
    public static final Consumer<LogMessage> NULL = msg -> {};

    /**
     * Cache from sender class to its tag without the prefix, guarded by synchronizing on the map
     * itself.
     */
    private static final Map<Class<?>, String> TAGS = new HashMap<Class<?>, String>();
    /**
     * Custom renderers keyed by class; DUMPER_KEYS mirrors the keys so toStringPlain can scan them
     * for supertypes.
     */
    private static final Map<Class<?>, Dumper<?>> CUSTOM_DUMPERS = new HashMap<Class<?>, Dumper<?>>();
    private static final ArraySet<Class<?>> DUMPER_KEYS = new ArraySet<Class<?>>();

    /**
     * Text written to out and err is buffered and logged one message per line, tagged System.out
     * at DEBUG and System.err at ERROR.
     */
    public static PrintStream out = new LoggerPrintStream("System.out", LogLevel.DEBUG);
    public static PrintStream err = new LoggerPrintStream("System.err", LogLevel.ERROR);

    /**
     * Output consumer; null makes log drop every message.
     */
    private final AtomicReference<Consumer<LogMessage>> mOutputRef = new AtomicReference<Consumer<LogMessage>>(NULL);
    /**
     * Minimum Android priority accepted; starting at VERBOSE lets everything through.
     */
    private final AtomicInteger mLogLevel = new AtomicInteger(LogLevel.VERBOSE.level);

    /**
     * Messages below the minimum priority are dropped before any argument parsing or tag lookup;
     * synchronized so messages reach the consumer one at a time.
     */
    synchronized void log(LogLevel level, Object sender, String fmt, Object... args) {
        if (level.level < mLogLevel.get()) {
            return;
        }
        Consumer<LogMessage> output = mOutputRef.get();
        if (null == output) {
            return;
        }
        Arg arg = parseArgs(level, args);
        output.accept(new LogMessage(level, toTag(sender), fmt, arg.args, arg.exception));
    }

    /**
     * Only WARN and ERROR treat a trailing Throwable as the exception; at VERBOSE, DEBUG and INFO
     * it stays an ordinary format argument. A null array gives an empty argument list.
     */
    private Arg parseArgs(LogLevel level, Object[] objs) {
        // ex) Logger.i(this, "x=%d y=%d", 100, 200); // args は 100, 200 となる。
        //     Logger.e(this, "x=%d y=%d", 100, 200); // args は 100, 200 となる。
        //     Logger.e(this, "x=%d y=%d", 100, 200, new NullPointerException("")); // args は 100, 200, で exception が設定される。
        Arg arg = new Arg();
        if (objs == null) {
            arg.args = new Object[0];
            arg.exception = null;
        } else if (level.level < Log.WARN) {
            arg.args = objs;
            arg.exception = null;
        } else {
            if (0 < objs.length && objs[objs.length - 1] instanceof Throwable) {
                // For (100, 200, npe) at ERROR this gives args (100, 200) and exception npe; the
                // copy leaves the caller's array untouched.
                arg.args = Arrays.copyOfRange(objs, 0, objs.length - 1);
                arg.exception = (Throwable)objs[objs.length - 1];
            } else {
                arg.args = objs;
                arg.exception = null;
            }
        }
        return arg;
    }

    /**
     * A null sender gives the tag "null" and character sequences are used as given; any other
     * sender is mapped through its class.
     */
    private static String toTag(Object sender) {
        if (null == sender) {
            return TAG_PREFIX.get() + "null";
        }
        if (sender instanceof String) {
            return TAG_PREFIX.get() + sender;
        }
        if (sender instanceof CharSequence) {
            return TAG_PREFIX.get() + sender;
        }
        Class<?> clazz = sender.getClass();
        synchronized(TAGS) {
            String tag = TAGS.get(clazz);
            if (null != tag) {
                return TAG_PREFIX.get() + tag;
            }
            Package pack = clazz.getPackage();
            // Strips the package and its dot but keeps nesting markers, so com.example.Outer$Inner
            // gives Outer$Inner; a class without a package keeps its full name.
            int offset = null == pack ? 0 : pack.getName().length() + 1;
            String name = clazz.getName().substring(offset);
            // Named classes are cached as they are; anonymous ones get a hint, since their name is
            // only an index.
            if (!clazz.isAnonymousClass()) {
                TAGS.put(clazz, name);
                return TAG_PREFIX.get() + name;
            }
            Class<?> superClass = clazz.getSuperclass();
            // An anonymous class that extends Object and implements exactly one interface is
            // labelled by that interface: an anonymous Runnable in com.example.Foo gives
            // Foo$1<Runnable>.
            if (Object.class == superClass) {
                Class<?>[] ifs = clazz.getInterfaces();
                if (1 == ifs.length) {
                    superClass = ifs[0];
                }
            }
            tag = name + "<" + superClass.getSimpleName() + ">";
            TAGS.put(clazz, tag);
            return TAG_PREFIX.get() + tag;
        }
    }

    /**
     * Takes effect from the next log call; passing null silences logging.
     */
    public static void setOutput(Consumer<LogMessage> output) {
        INSTANCE.mOutputRef.set(output);
    }

    /**
     * Accepts only the five Android priorities VERBOSE through ERROR; anything else, ASSERT
     * included, throws and leaves the level unchanged.
     */
    public static void setLogLevel(int level) {
        if (level != Log.VERBOSE && level != Log.DEBUG && level != Log.INFO && level != Log.WARN && level != Log.ERROR) {
            throw new IllegalArgumentException("Invalid logging level " + level);
        }
        INSTANCE.mLogLevel.set(level);
    }

    /**
     * Null or blank input clears the prefix; otherwise the trimmed prefix plus a colon is used, so
     * " app " gives tags like app:Foo.
     */
    public static void setTagPrefix(String prefix) {
        if (null == prefix) {
            TAG_PREFIX.set("");
            return;
        }
        prefix = prefix.trim();
        if (prefix.isEmpty()) {
            TAG_PREFIX.set("");
            return;
        }
        TAG_PREFIX.set(prefix + ":");
    }

    public static void v(Object sender, String fmt, Object... args) {
        INSTANCE.log(LogLevel.VERBOSE, sender, fmt, args);
    }

    public static void d(Object sender, String fmt, Object... args) {
        INSTANCE.log(LogLevel.DEBUG, sender, fmt, args);
    }

    public static void i(Object sender, String fmt, Object... args) {
        INSTANCE.log(LogLevel.INFO, sender, fmt, args);
    }

    /**
     * The Throwable travels as the only vararg with an empty format; at WARN parseArgs lifts it
     * into the exception, so the output is a newline followed by the stack trace.
     */
    public static void w(Object sender, Throwable e) {
        INSTANCE.log(LogLevel.WARN, sender,"", e);
    }

    public static void w(Object sender, String fmt, Object... args) {
        INSTANCE.log(LogLevel.WARN, sender, fmt, args);
    }

    /**
     * Same as w(sender, e), at ERROR.
     */
    public static void e(Object sender, Throwable e) {
        INSTANCE.log(LogLevel.ERROR, sender, "", e);
    }

    public static void e(Object sender, String fmt, Object... args) {
        INSTANCE.log(LogLevel.ERROR, sender, fmt, args);
    }

    /**
     * The watch starts timing when created and logs at VERBOSE.
     */
    public static StopWatch newStopWatch(Object sender) {
        return newStopWatch(sender, LogLevel.VERBOSE);
    }

    /**
     * The tag is resolved once here and reused for every split.
     */
    public static StopWatch newStopWatch(Object sender, LogLevel level) {
        return new StopWatch(INSTANCE, toTag(sender), level);
    }

    public static String getCallStack() {
        return getCallStack(true);
    }

    public static String getCallStack(boolean filterFramework) {
        // The exception is only used to capture the current stack; index 0 is this method's own
        // frame and is skipped.
        StackTraceElement[] stackElements = new RuntimeException().getStackTrace();
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < stackElements.length; i++) {
            StackTraceElement element = stackElements[i];
            String className = element.getClassName();
            // With filtering on, Android and AndroidX framework frames and frames without a line
            // number are dropped; each kept frame becomes Class.method(File:line) on its own line.
            if (filterFramework
                    && (className.startsWith("android.") 
                            || className.startsWith("androidx.")
                            || className.startsWith("com.android.")
                            || element.getLineNumber() <= 0))
            {
                continue;
            }
            sb.append(element.getClassName()).append(".").append(element.getMethodName())
                    .append("(").append(element.getFileName()).append(":")
                    .append(element.getLineNumber()).append(")\n");
        }
        return sb.toString();
    }

    /**
     * Nothing is rendered here; the returned Dumper builds the text on its first toString.
     */
    public static Dumper dump(Object target) {
        return dump(target, false);
    }

    public static Dumper dump(Object target, boolean includeConstant) {
        return dump(target, includeConstant, false);
    }

    /**
     * includeConstant also lists static final fields; ignoreToString dumps the top-level object's
     * fields even when its class overrides toString.
     */
    public static Dumper<Object> dump(Object target, boolean includeConstant, boolean ignoreToString) {
        return new ToStringDumper(target, includeConstant, ignoreToString);
    }

    /**
     * Registering the same class again replaces its dumper.
     */
    public static <T> void registerDumper(Class<T> clazz, Dumper<T> dumper) {
        CUSTOM_DUMPERS.put(clazz, dumper);
        DUMPER_KEYS.add(clazz);
    }

    /**
     * Calls dump reflectively because the dumper's type parameter is unknown here; a
     * RuntimeException thrown by the dumper is rethrown unchanged, and other failures are wrapped
     * in RuntimeException.
     */
    private static String invokeDumper(Dumper<?> dumper, Class<?> clazz, Object item) {
        try {
            return (String)Dumper.class.getMethod("dump", Object.class).invoke(dumper, item);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException)cause;
            }
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Dispatches on the runtime type in a fixed order: arrays, custom dumpers, character
     * sequences, numbers, characters, iterables, dates, Bundles, request bodies, then the class's
     * own toString or a field dump. done collects objects already visited so that toStringObject
     * can cut cycles. Static and synchronized, so only one dump runs at a time across threads.
     */
    private static synchronized String toStringPlain(Object target, List<Object> done, boolean includeConstant, boolean ignoreToString) {
        if (null == target) {
            return "null";
        }
        if (target instanceof Class<?>) {
            // A Class is dumped with no instance, so its static fields show values while instance
            // fields come out as "?".
            return toStringObject((Class<?>)target, null, done, includeConstant);
        }
        Class<?> targetClass = target.getClass();
        if (targetClass.isArray()) {
            done.add(target);
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            int length = Array.getLength(target);
            for (int i=0; i<length; i++) {                                    
                sb.append(" ");
                sb.append(toStringPlain(Array.get(target, i), done, includeConstant, false));
                sb.append(",");
            }
            // The trailing comma is removed only if an element was appended: {1, 2} gives "[ 1, 2
            // ]" and an empty array gives "[ ]".
            return (1 < sb.length() ? sb.delete(sb.length() - 1, sb.length()) : sb).append(" ]").toString();
        }
        // An exact-class dumper wins over one registered for a supertype.
        Dumper<?> dumper = CUSTOM_DUMPERS.get(targetClass);
        if (null != dumper) {
            done.add(target);
            return invokeDumper(dumper, targetClass, target);
        }
        // When several registered supertypes match, the first in the set's iteration order is
        // used.
        for (Class<?> key : DUMPER_KEYS) {
            if (key.isAssignableFrom(targetClass)) {
                done.add(target);
                dumper = CUSTOM_DUMPERS.get(key);
                return invokeDumper(dumper, key, target);
            }
        }
        // Character sequences are quoted, so "1" and 1 differ in the output.
        if (String.class == targetClass || CharSequence.class.isAssignableFrom(targetClass)) {
            return "\"" + target + "\"";
        }
        // Any Number subclass, not only the listed wrappers, is rendered by its own toString.
        if (targetClass == Integer.class ||
            targetClass == Long.class ||
            targetClass == Boolean.class ||
            targetClass == Float.class ||
            targetClass == Double.class ||
            targetClass == Byte.class ||
            targetClass == Short.class ||
            Number.class.isAssignableFrom(targetClass))
        {
            return String.valueOf(target);
        }
        if (targetClass == Character.class) {
            return "\'" + target + "'";
        }
        // Iterables use the array format, and their elements are rendered with ignoreToString off.
        if (Iterable.class.isAssignableFrom(targetClass)) {
            done.add(target);
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            for (Object iterTarget : (Iterable<?>)target) {
                sb.append(" ");
                sb.append(toStringPlain(iterTarget, done, includeConstant, false));
                sb.append(",");
            }
            return (1 < sb.length() ? sb.delete(sb.length() - 1, sb.length()) : sb).append(" ]").toString();
        }
        if (Date.class.isAssignableFrom(targetClass)) {
            // Formats in the device's default time zone.
            return new SimpleDateFormat(DEBUG_FORMAT, Locale.ENGLISH).format((Date)target);
        }
        // Bundle entries are copied into a map and dumped as that map, with constants off for its
        // values.
        if (Bundle.class.isAssignableFrom(targetClass)) {
            done.add(target);
            Bundle bundle = (Bundle)target;
            Map<String, Object> map = new HashMap<String, Object>();
            for (String key : bundle.keySet()) {
                map.put(key, bundle.get(key));
            }
            return toStringPlain(map, done, false, false);
        }
        // The body is written into an in-memory buffer and decoded as UTF-8; an IOException gives
        // an empty string.
        if (RequestBody.class.isAssignableFrom(targetClass)) {
            done.add(target);
            try {
                final RequestBody body = (RequestBody)target;
                final Buffer buffer = new Buffer();
                body.writeTo(buffer);
                return buffer.readUtf8();
            } catch (IOException e) {
                // nop
            }
            return "";
        }
        try {
            Method method = targetClass.getMethod("toString");
            method.setAccessible(true);
            // Fields are dumped when the class, other than Object itself, inherits
            // Object.toString, or when ignoreToString is set; since && binds tighter than ||,
            // ignoreToString alone is enough.
            if (targetClass != Object.class && method.getDeclaringClass() == Object.class || ignoreToString) {
                return toStringObject(targetClass, target, done, includeConstant);
            }
            done.add(target);
            return target.toString();
        } catch (NoSuchMethodException e) {
            // さすがにこれはないと思うのだけど……。
            done.add(target);
            return "?";
        }
    }

    /**
     * Renders the class name after its last dot, then #hexHash and { field: value, ... }, reading
     * only fields declared on clazz itself and none it inherits. When a Class was passed in,
     * target is null and no hash is shown.
     */
    private static synchronized String toStringObject(Class<?> clazz, Object target, List<Object> done, boolean includeConstant) {
        StringBuilder sb = new StringBuilder();
        sb.append(clazz.getName().substring(clazz.getName().lastIndexOf(".") + 1));
        if (null != target) {
            sb.append("#").append(Integer.toHexString(target.hashCode()));
        }
        sb.append(" {");
        // An object already in done is cut to <snip>, which stops endless recursion when two
        // objects refer to each other.
        if (done.contains(target)) {
            return sb.append(" <snip> }").toString();
        }
        done.add(target);
        // Contexts and classes marked DoNotDump, on the class or any superclass, show no fields.
        if (target instanceof Context || isDoNotDump(clazz)) {
            return sb.append(" <snip> }").toString();
        }
        boolean appended = false;
        for (Field field : clazz.getDeclaredFields()) {
            int modifier = field.getModifiers();
            if (field.isSynthetic()) {
                continue;
            }
            // Constants are skipped unless requested; synthetic and transient fields are always
            // skipped.
            if (!includeConstant && Modifier.isStatic(modifier) && Modifier.isFinal(modifier)) {
                continue;
            }
            if (Modifier.isTransient(modifier)) {
                continue;
            }
            // Needed to read private fields.
            field.setAccessible(true);
            sb.append(" ").append(field.getName()).append(": ");
            appended = true;
            try {
                Object fieldValue = field.get(target);
                if (null == fieldValue) {
                    sb.append(toStringPlain(fieldValue, done, includeConstant, false)).append(",");
                    continue;
                }
                // Such values show as SimpleName#hashCode with the hash in decimal, where the
                // header above uses hex.
                if (fieldValue instanceof Context || null != field.getAnnotation(DoNotDump.class)) {
                    sb.append(fieldValue.getClass().getSimpleName()).append("#").append(fieldValue.hashCode());
                    sb.append(" { <snip> },");
                } else {
                    sb.append(toStringPlain(fieldValue, done, includeConstant, false)).append(",");
                }
            } catch (Throwable e) {
                // A field that cannot be read shows as "?", and the remaining fields are still
                // dumped.
                sb.append("?,");
            }
        }
        // Drops the last comma: one field gives "Name#hex { a: 1 }", and no fields give "Name#hex
        // { }".
        if (appended) {
            sb.delete(sb.length() - 1, sb.length());
        }
        sb.append(" }");
        return sb.toString();
    }

    /**
     * Walks the superclass chain, so an annotation on any ancestor class counts; interfaces are
     * not checked.
     */
    private static boolean isDoNotDump(Class<?> clazz) {
        while (null != clazz) {
            DoNotDump anno = clazz.getAnnotation(DoNotDump.class);
            if (null != anno) {
                return true;
            }
            clazz = clazz.getSuperclass();                                        
        }
        return false;
    }

    /**
     * Builds a short code from the root cause's class name: package initials, then the simple name
     * without Exception or Error, with each capitalised word cut to its first two letters. For
     * java.lang.IllegalStateException that is "jl" plus "IllegalState" shortened to "IlSt", giving
     * "jlIlSt".
     */
    public static String toErrorCode(Throwable e) {
        Throwable cause = e;
        // Follows getCause until it returns null, reaching the innermost cause.
        while (true) {
            if (null == cause.getCause()) {
                break;
            }
            cause = cause.getCause();
        }
        String[] array = cause.getClass().getName().split("\\.");
        int last = array.length - 1;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < last; i++) {
            sb.append(array[i].charAt(0));
        }
        @SuppressWarnings("java:S5361")
        final String s = array[last].replaceAll("(Exception|Error)", "").replaceAll("([A-Z][a-z])[a-z]*", "$1");
        sb.append(s);
        return sb.toString();
    }

    /**
     * Buffers everything printed and emits it as one log message on println, flush or close; the
     * underlying stream never receives data, and an empty buffer produces no message.
     */
    private static class LoggerPrintStream extends PrintStream implements AutoCloseable {

        private final StringBuffer sb = new StringBuffer();
        private final String sender;
        private final LogLevel level;

        LoggerPrintStream(String sender, LogLevel level) {
            super(DummyOutputStream.INSTANCE);
            this.sender = sender;
            this.level = level;
        }

        /**
         * Reads and clears the buffer under the same lock, so the two steps happen as one.
         */
        private String consume() {
            synchronized(sb)
            {
                if (0 == sb.length()) {
                    return "";
                }
                String result = sb.toString();
                sb.delete(0, sb.length());
                return result;
            }
        }

        @Override
        public void write(int b) {
            // Only the low byte is kept and mapped straight to a char.
            sb.append((char)(b & 0xFF));
        }

        @Override
        public void write(@NonNull byte[] buf) throws IOException {
            synchronized(sb)
            {
                // Decoded with the platform default charset.
                sb.append(new String(buf));
            }
        }

        @Override
        public void write(@NonNull byte[] buf, int off, int len) {
            synchronized(sb)
            {
                // The end is clamped to the array: off 2 and len 10 on a 5-byte array append bytes
                // 2 to 4, and an offset at or past the end appends nothing.
                int length = Math.min(len + off, buf.length);
                if (off < length) {
                    sb.append(new String(buf, off, length - off));
                }
            }
        }

        @Override
        public void print(boolean b) {
            sb.append(b);
        }

        @Override
        public void print(char ch) {
            sb.append(ch);
        }

        @Override
        public void print(int inum) {
            sb.append(inum);
        }

        @Override
        public void print(long lnum) {
            sb.append(lnum);
        }

        @Override
        public void print(float fnum) {
            sb.append(fnum);
        }

        @Override
        public void print(double dnum) {
            sb.append(dnum);
        }

        @Override
        public void print(@NonNull char[] data) {
            sb.append(data);
        }

        @Override
        public void print(@Nullable String str) {
            sb.append(str);
        }

        @Override
        public void print(@Nullable Object obj) {
            sb.append(obj);
        }

        @Override
        public void println() {
            // The whole buffer becomes the format string with no arguments, so LOGCAT prints it
            // verbatim.
            String s = consume();
            if (!s.isEmpty()) {
                INSTANCE.log(level, sender, s);
            }
        }

        @Override
        public void println(boolean x) {
            print(x);
            println();
        }

        @Override
        public void println(char x) {
            print(x);
            println();
        }

        @Override
        public void println(int x) {
            print(x);
            println();
        }

        @Override
        public void println(long x) {
            print(x);
            println();
        }

        @Override
        public void println(float x) {
            print(x);
            println();
        }

        @Override
        public void println(double x) {
            print(x);
            println();
        }

        @Override
        public void println(@NonNull char[] x) {
            print(x);
            println();
        }

        @Override
        public void println(@Nullable String x) {
            print(x);
            println();
        }

        @Override
        public void println(@Nullable Object x) {
            print(x);
            println();
        }

        @Override
        public PrintStream printf(@NonNull String format, @NonNull Object... args) {
            return printf(Locale.getDefault(), format, args);
        }

        /**
         * Without arguments the format is printed as it is, so "%d" alone stays "%d" instead of
         * throwing; nothing is logged until println, flush or close.
         */
        @Override
        public PrintStream printf(Locale l, @NonNull String format, @NonNull Object... args) {
            if (null == format) {
                return this;
            }
            if (null != args && 0 != args.length) {
                print(String.format(l, format, args));
            } else {
                print(format);
            }
            return this;
        }

        @Override
        public PrintStream append(@Nullable CharSequence csq) {
            sb.append(csq);
            return this;
        }

        @Override
        public PrintStream append(@Nullable CharSequence csq, int start, int end) {
            sb.append(csq, start, end);
            return this;
        }

        @Override
        public PrintStream append(char c) {
            sb.append(c);
            return this;
        }

        @Override
        public PrintStream format(@NonNull String format, @NonNull Object... args) {
            return format(Locale.getDefault(), format, args);
        }

        @Override
        public PrintStream format(Locale l, @NonNull String format, @NonNull Object... args) {
            return printf(l, format, args);
        }

        /**
         * Flushing ends the current line, so partial text is logged as its own message.
         */
        @Override
        public void flush() {
            println();
        }

        @Override
        public void close() {
            println();
        }
    }

    /**
     * Result of parseArgs: the format arguments and the optional exception split from them.
     */
    private static class Arg {

        Object[] args;
        Throwable exception;

        Arg() {
        }
    }

    /**
     * Renders the target given at construction, starting a fresh done list for each render.
     */
    private static class ToStringDumper implements Dumper<Object> {

        private final Object mTarget;
        private final boolean mIncludeConstant;
        private final boolean mIgnoreToString;
        private String mResult;

        ToStringDumper(Object target, boolean includeConstant, boolean ignoreToString) {
            mTarget = target;
            mIncludeConstant = includeConstant;
            mIgnoreToString = ignoreToString;
        }

        @Override
        public String dump(Object target) {
            return toStringPlain(mTarget, new ArrayList<Object>(), mIncludeConstant, mIgnoreToString);
        }

        @Override
        public String toString()
        {
            // The first result is cached, so later changes to the target do not show up in it.
            if (null == mResult) {
                mResult = dump(mTarget);
            }
            return mResult;
        }
    }
}
