package com.minovex.databinding;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.DataBinderMapperImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Inflates every layout that com.minovex.DataBinderMapperImpl names through DataBindingUtil and
 * checks that the mapper's binding class comes back with each of its view fields set.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    @Test
    public void everyMappedLayoutInflatesIntoItsBinding() throws Exception {
        check("layout/", "Impl");
    }

    @Test
    @Config(qualifiers = "w600dp")
    public void wideLayoutsInflateIntoTheirW600dpBinding() throws Exception {
        check("layout-w600dp/", "W600dpImpl");
    }

    private static void check(String folder, String implSuffix) throws Exception {
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar));
        List<String> failures = new ArrayList<>();
        int checked = 0;
        for (Map.Entry<String, Integer> entry : mappedLayouts().entrySet()) {
            String tag = entry.getKey();
            boolean wide = tag.startsWith("layout-w600dp/");
            if (wide != folder.equals("layout-w600dp/")) {
                continue;
            }
            String name = tag.substring(tag.indexOf('/') + 1, tag.length() - 2);
            String expected = bindingName(name) + implSuffix;
            try {
                ViewDataBinding binding = DataBindingUtil.inflate(inflater, entry.getValue(), null, false);
                binding.executePendingBindings();
                if (!binding.getClass().getSimpleName().equals(expected)) {
                    failures.add(tag + ": got " + binding.getClass().getSimpleName() + ", expected " + expected);
                    continue;
                }
                for (Field field : binding.getClass().getSuperclass().getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isPublic(modifiers) && Modifier.isFinal(modifiers) && !Modifier.isStatic(modifiers)
                            && field.get(binding) == null) {
                        failures.add(tag + ": field " + field.getName() + " is null");
                    }
                }
                checked++;
            } catch (Throwable e) {
                failures.add(tag + ": " + e);
            }
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
        assertTrue("no layout checked", checked > 0);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Integer> mappedLayouts() throws Exception {
        // Named through the class itself, so this test joins the build only with the mapper.
        Field keys = Class.forName(DataBinderMapperImpl.class.getName() + "$InnerLayoutIdLookup").getDeclaredField("sKeys");
        keys.setAccessible(true);
        return (Map<String, Integer>) keys.get(null);
    }

    private static String bindingName(String layout) {
        StringBuilder name = new StringBuilder();
        for (String part : layout.split("_")) {
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return name.append("Binding").toString();
    }
}
