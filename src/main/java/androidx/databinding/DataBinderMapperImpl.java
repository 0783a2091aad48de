package androidx.databinding;

/**
 * Normally generated per app by the Android build: DataBindingUtil creates it and asks it for
 * the app's bindings, so it adds the app's mapper (which brings in its own dependencies).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.bratevo.pipixiong.DataBinderMapperImpl());
    }
}
