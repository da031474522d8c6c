/*
 * Checks every layout in R.layout against DataBinderMapper: each layout the mapper has an id for
 * is inflated through DataBindingUtil, given a view model by reflection and made to run its
 * pending bindings. Failures are gathered in a list instead of stopping at the first one, and the
 * assertions at the end report the mapped count and every failure together.
 */
package android.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;

import com.peldevik.formatconverter.R;
import com.zalrotia.adcommon.base.BaseViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperTest {

    /** A screen's binding gets a view model of its type, as BaseActivity gives it one. */
    private static void bindViewModel(ViewDataBinding binding, AppCompatActivity activity) throws Exception {
        for (Method method : binding.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            // Any public setViewModel taking a BaseViewModel subtype gets a fresh instance from
            // that type's (Application) constructor; a view model without that constructor throws
            // NoSuchMethodException, which is not a RuntimeException, so the test stops there
            // instead of listing it.
            if (method.getName().equals("setViewModel") && types.length == 1 && BaseViewModel.class.isAssignableFrom(types[0])) {
                method.invoke(binding, types[0].getConstructor(Application.class).newInstance(activity.getApplication()));
            }
        }
    }

    /** Every layout the mapper knows inflates, binds to its class and runs its bindings. */
    @Test
    public void everyMappedLayoutBinds() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        DataBinderMapper mapper = new DataBinderMapper();
        List<String> failures = new ArrayList<>();
        int mapped = 0;
        for (Field field : R.layout.class.getFields()) {
            // The mapper answers 0 for a key it does not know, so layouts without data binding are
            // skipped and not counted.
            int id = mapper.getLayoutId("layout/" + field.getName() + "_0");
            if (id == 0) {
                continue;
            }
            mapped++;
            try {
                // Inflated with no parent and not attached, so each binding stands alone.
                ViewDataBinding binding = DataBindingUtil.inflate(inflater, id, null, false);
                if (binding == null) {
                    failures.add(field.getName() + ": no binding");
                } else {
                    bindViewModel(binding, activity);
                    binding.executePendingBindings();
                }
            } catch (RuntimeException e) {
                failures.add(field.getName() + ": " + e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The expected total is fixed, so adding or removing a bound layout means updating this
        // number.
        assertEquals(68, mapped);
        assertTrue(failures.toString(), failures.isEmpty());
    }
}
