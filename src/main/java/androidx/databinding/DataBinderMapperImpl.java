package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by name: it merges the app's own mapper with its dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * The constructor takes no arguments, so the mapper can be created by name.
     */
    DataBinderMapperImpl() {
        // The app's mapper knows every binding generated in this module.
        addMapper(new com.pelverex.recorder.DataBinderMapperImpl());
    }
}
