/*
 * Wraps an adapter so that writing can follow the value's runtime class instead of its declared
 * type, while reading always uses the wrapped adapter. write swaps in Gson's adapter for the
 * runtime class only for a non-null value whose declared type is a Class or a type variable.
 */
package com.meldelio.google.gson.internal.bind;

import com.meldelio.google.gson.Gson;
import com.meldelio.google.gson.TypeAdapter;
import com.meldelio.google.gson.reflect.TypeToken;
import com.meldelio.google.gson.stream.JsonReader;
import com.meldelio.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

final class TypeAdapterRuntimeTypeWrapper<T> extends TypeAdapter<T> {
    private final Gson context;
    private final TypeAdapter<T> delegate;
    private final Type type;

    TypeAdapterRuntimeTypeWrapper(Gson context, TypeAdapter<T> delegate, Type type) {
        this.context = context;
        this.delegate = delegate;
        this.type = type;
    }

    @Override
    public final T read(JsonReader in) throws IOException {
        return this.delegate.read(in);
    }

    @Override
    public final void write(JsonWriter out, T value) throws IOException {
        TypeAdapter chosen = this.delegate;
        Type runtimeType = getRuntimeTypeIfMoreSpecific(this.type, value);
        if (runtimeType != this.type) {
            chosen = this.context.getAdapter(TypeToken.get(runtimeType));
            // A reflective adapter for the runtime class does not replace a non-reflective
            // declared adapter. This keeps a dedicated adapter for the declared type in charge.
            if ((chosen instanceof ReflectiveTypeAdapterFactory.Adapter) && !(this.delegate instanceof ReflectiveTypeAdapterFactory.Adapter)) {
                chosen = this.delegate;
            }
        }
        chosen.write(out, value);
    }

    private Type getRuntimeTypeIfMoreSpecific(Type type, Object value) {
        // Object.class is itself a Class, so the test reduces to Class or TypeVariable. A
        // parameterized type such as List<String> keeps its declared type even for a subclass
        // value.
        return (value == null || !(type == Object.class || (type instanceof TypeVariable) || (type instanceof Class))) ? type : value.getClass();
    }
}
