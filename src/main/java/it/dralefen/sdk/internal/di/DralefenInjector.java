/*
 * Injection runs as inject, then injectField for each annotated field, then resolveValue to
 * produce the object to store. Only public fields of the target's class and its superclasses are
 * scanned, and only public methods of the module are searched. Any reflection failure while
 * resolving or setting a field is rethrown as an unchecked RuntimeException, so one bad field
 * stops the injection of the remaining fields.
 */
package it.dralefen.sdk.internal.di;

import it.dralefen.sdk.internal.DralefenProvide;
import it.dralefen.sdk.internal.modules.BaseInjectionModule;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Fills fields marked with DralefenInject using provider methods on the module, falling back to the
 * no-argument constructor of the field type.
 */
public class DralefenInjector {

    private final BaseInjectionModule module;

    /**
     * With module null, resolveValue skips providers and goes straight to constructors.
     */
    private DralefenInjector() {
        this.module = null;
    }

    public DralefenInjector(BaseInjectionModule module) {
        this.module = module;
    }

    private <T> void injectField(Field field, Object target) {
        Class<?> fieldType = field.getType();
        if (fieldType != null && fieldType.getName() != null) {
            try {
                Object f = this.resolveValue(field);
                field.set(target, f);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
    private <T> T resolveValue(Field field) throws Exception {

        if (module != null) {
            Class<? extends BaseInjectionModule> clazz = module.getClass();
            if (clazz != null) {
                Method[] methods = clazz.getMethods();

                if (methods != null) {
                    for (Method method : methods) {
                        if (method != null && method.isAnnotationPresent(DralefenProvide.class)) {

                            Class<?> rt = method.getReturnType();
                            // The return type must equal the field type exactly, so a provider
                            // returning a subtype or supertype does not match; when several match,
                            // the first in getMethods order wins.
                            if (rt != null && rt.equals(field.getType())) {

                                Object v = method.invoke(module);
                                return (T) v;
                            }
                        }
                    }
                }
            }
        }

        // This path needs an accessible no-argument constructor on the field type; interfaces,
        // abstract classes or types without one throw here.
        return (T) field.getType().newInstance();
    }

    public <T> void inject(T sdkObject) {

        if (sdkObject != null) {
            Class<?> sdkObjectCLass = sdkObject.getClass();

            if (sdkObjectCLass != null) {

                Field[] fields = sdkObjectCLass.getFields();

                if (fields != null) {
                    for (Field field : fields) {

                        if (field != null && field.isAnnotationPresent(DralefenInject.class)) {
                            injectField(field, sdkObject);
                        }
                    }
                }
            }
        }
    }
}
