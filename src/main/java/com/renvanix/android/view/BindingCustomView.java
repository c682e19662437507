/*
 * Hosts a view-binding layout inside a custom ViewGroup. The constructor walks the runtime
 * subclass's generic superclasses to find the ViewBinding type argument it declares. It then calls
 * that binding class's static inflate(LayoutInflater, ViewGroup, boolean) by reflection and keeps
 * the result in views. Measuring and layout are delegated to the binding's root view, which fills
 * this view's measured bounds. Binding classes that have been found are cached per class, so most
 * lookups skip reading generic signatures.
 */
package com.renvanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public abstract class BindingCustomView<V extends ViewBinding> extends ViewGroup {
    /**
     * The inflated binding, set before any subclass constructor body runs, so subclasses can use
     * it right after super returns.
     */
    public final V views;
    private final View root;

    public BindingCustomView(final Context context) {
        this(context, null);
    }

    public BindingCustomView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BindingCustomView(final Context context,
                             final AttributeSet attrs,
                             final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getClass() is the most derived runtime class, so the search starts there and climbs.
        // Because inflation attaches the root to this, the root becomes this view's child.
        views = Util.inflate(Util.findBindingClass(getClass()), this);
        root = views.getRoot();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The root is measured with the incoming specs unchanged. Each axis is then resolved:
        // AT_MOST clamps the root's size to the limit, EXACTLY takes the spec size, and
        // UNSPECIFIED takes the root's size. For example, AT_MOST 300 with a root width of 420
        // gives 300, and with 200 gives 200.
        root.measure(widthMeasureSpec, heightMeasureSpec);
        final int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        final int width = widthMode == View.MeasureSpec.AT_MOST
                ? Math.min(root.getMeasuredWidth(), View.MeasureSpec.getSize(widthMeasureSpec))
                : widthMode == View.MeasureSpec.EXACTLY ? View.MeasureSpec.getSize(widthMeasureSpec) : root.getMeasuredWidth();
        final int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        final int height = heightMode == View.MeasureSpec.AT_MOST
                ? Math.min(root.getMeasuredHeight(), View.MeasureSpec.getSize(heightMeasureSpec))
                : heightMode == View.MeasureSpec.EXACTLY ? View.MeasureSpec.getSize(heightMeasureSpec) : root.getMeasuredHeight();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // The root is placed at this view's origin and fills its measured size, since child
        // coordinates are relative to this view and l, t, r, b are not needed.
        root.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Returning false makes child pressed states appear at once instead of after a tap delay.
        return false;
    }

    static class Util {
        /**
         * Maps a view class to its binding class. The key is the class whose generic superclass
         * carried the argument, so a deeper subclass climbs until it reaches that cached class.
         */
        private static final Map<Class<?>, Class<?>> VIEW_BINDING_CLASS_CACHE = new HashMap<>();

        static <T extends ViewBinding> Class<T> findBindingClass(final Class<?> viewClass) {
            // Reaching null or ViewGroup means no class in the chain named a ViewBinding type
            // argument.
            if (viewClass == null || viewClass == ViewGroup.class) {
                throw new IllegalStateException();
            }

            Class<T> bindingClass = (Class<T>)VIEW_BINDING_CLASS_CACHE.get(viewClass);
            if (bindingClass != null) {
                return bindingClass;
            }

            // Only the direct generic superclass is read. For MyView extends
            // BindingCustomView<MyViewBinding>, the arguments are [MyViewBinding]. A type variable
            // is not a Class, so it is skipped and the search continues upward.
            final Type baseClass = viewClass.getGenericSuperclass();
            if (baseClass instanceof ParameterizedType) {
                final Type[] types = ((ParameterizedType)baseClass).getActualTypeArguments();
                for (final Type t : types) {
                    if (t instanceof Class<?> && ViewBinding.class.isAssignableFrom((Class<?>)t)) {
                        try {
                            bindingClass = (Class<T>) t;
                            VIEW_BINDING_CLASS_CACHE.put(viewClass, bindingClass);
                            return bindingClass;
                        } catch (final ClassCastException ignored) {
                        }
                    }
                }
            }
            // Climbs one level and repeats the cache check and the argument scan.
            return findBindingClass(viewClass.getSuperclass());
        }

        static <T extends ViewBinding> T inflate(final Class<T> clazz,
                                                 final ViewGroup parent) {
            Method method = null;
            try {
                // getMethod only finds public methods, and the modifier check also requires
                // static. Either failure surfaces as IllegalStateException.
                method = clazz.getMethod("inflate",
                        LayoutInflater.class,
                        ViewGroup.class,
                        boolean.class);
                final int modifiers = method.getModifiers();
                if (!Modifier.isStatic(modifiers) || !Modifier.isPublic(modifiers)) {
                    throw new NoSuchMethodException();
                }
            } catch (final NoSuchMethodException e) {
                throw new IllegalStateException(e);
            }

            T t;
            try {
                // Passing parent with true attaches the inflated root to parent. An exception
                // thrown inside inflate arrives wrapped and is rethrown as IllegalStateException.
                t = (T)method.invoke(null/*インスタンスメソッドではな
                                       いので*/,
                        parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE),
                        parent,
                        true);
            } catch (final Exception e) {
                throw new IllegalStateException(e);
            }
            if (t == null) {
                throw new IllegalStateException(new NullPointerException());
            }
            return t;
        }
    }
}
