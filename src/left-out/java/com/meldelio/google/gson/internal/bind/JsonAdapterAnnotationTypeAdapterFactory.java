/*
 * Builds a Gson type adapter from the @JsonAdapter annotation on the requested type's raw class.
 * create reads the annotation and passes it to getTypeAdapter. getTypeAdapter instantiates the
 * annotated class through the shared ConstructorConstructor. It then uses that object directly as
 * the adapter, or, if it is a factory, asks it for an adapter for the requested type. A type
 * without the annotation yields null, so Gson moves on to its other factories.
 */
package com.meldelio.google.gson.internal.bind;

import com.meldelio.google.gson.Gson;
import com.meldelio.google.gson.TypeAdapter;
import com.meldelio.google.gson.TypeAdapterFactory;
import com.meldelio.google.gson.annotations.JsonAdapter;
import com.meldelio.google.gson.internal.ConstructorConstructor;
import com.meldelio.google.gson.reflect.TypeToken;

public final class JsonAdapterAnnotationTypeAdapterFactory implements TypeAdapterFactory {
    private final ConstructorConstructor constructorConstructor;

    public JsonAdapterAnnotationTypeAdapterFactory(ConstructorConstructor constructorConstructor) {
        this.constructorConstructor = constructorConstructor;
    }

    @Override
    public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> targetType) {
        JsonAdapter annotation = targetType.getRawType().getAnnotation(JsonAdapter.class);
        // The cast is unchecked: the annotation names its adapter class freely, so nothing ties
        // its type parameter to T.
        return annotation == null ? null : (TypeAdapter<T>) getTypeAdapter(this.constructorConstructor, gson, targetType, annotation);
    }

    static TypeAdapter<?> getTypeAdapter(ConstructorConstructor constructorConstructor, Gson gson, TypeToken<?> fieldType, JsonAdapter annotation) {
        TypeAdapter typeAdapter;
        Class<TypeAdapter> typeAdapterClass = TypeAdapter.class;
        Class<?> value = annotation.value();
        // TypeAdapter is checked before TypeAdapterFactory, so a class that is both is used as a
        // plain adapter. A class that is neither makes the lookup fail with
        // IllegalArgumentException.
        if (typeAdapterClass.isAssignableFrom(value)) {
            typeAdapter = (TypeAdapter) constructorConstructor.get(TypeToken.get(value)).construct();
        } else if (TypeAdapterFactory.class.isAssignableFrom(value)) {
            // Whatever the factory's create returns, including null, is passed straight back as
            // the result.
            typeAdapter = ((TypeAdapterFactory) constructorConstructor.get(TypeToken.get(value)).construct()).create(gson, fieldType);
        } else {
            throw new IllegalArgumentException("@JsonAdapter value must be TypeAdapter or TypeAdapterFactory reference.");
        }
        return typeAdapter;
    }
}
