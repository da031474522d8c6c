package android.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;

import com.peldevik.formatconverter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperTest {

    /** Every layout the mapper knows inflates, binds to its class and runs its bindings. */
    @Test
    public void everyMappedLayoutBinds() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        DataBinderMapper mapper = new DataBinderMapper();
        List<String> failures = new ArrayList<>();
        int mapped = 0;
        for (Field field : R.layout.class.getFields()) {
            int id = mapper.getLayoutId("layout/" + field.getName() + "_0");
            if (id == 0) {
                continue;
            }
            mapped++;
            try {
                ViewDataBinding binding = DataBindingUtil.inflate(inflater, id, null, false);
                if (binding == null) {
                    failures.add(field.getName() + ": no binding");
                } else {
                    binding.executePendingBindings();
                }
            } catch (RuntimeException e) {
                failures.add(field.getName() + ": " + e);
            }
        }
        assertEquals(60, mapped);
        assertTrue(failures.toString(), failures.isEmpty());
    }
}
