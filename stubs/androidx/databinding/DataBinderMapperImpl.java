// Stand-in for the androidx.databinding.DataBinderMapperImpl that the binding compiler writes
// into an app: the merged mapper holding the app's own com.minovex.DataBinderMapperImpl (and,
// through its collectDependencies(), the libraries' mappers). The app's mapper is found by name
// at run time, so this runtime compiles before every binding class exists.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    static final String APP_MAPPER = "com.minovex.DataBinderMapperImpl";

    DataBinderMapperImpl() {
        try {
            addMapper((DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No data-binding mapper " + APP_MAPPER, e);
        }
    }
}
