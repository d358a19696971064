/*
 * Registers the app module's generated binding mapper with the merged mapper once, when the
 * constructor runs, so DataBindingUtil lookups reach the app's layouts.
 */
package androidx.databinding;

/**
 * The app's data binding mapper, in the form the data binding compiler generates: the mappers of the
 * app's layouts and of the libraries they depend on, which DataBindingUtil asks for a layout's
 * binding.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.garbetor.DataBinderMapperImpl());
    }
}
