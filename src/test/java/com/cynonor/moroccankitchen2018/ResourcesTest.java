/*
 * Checks, under Robolectric, that the generated R constants agree with the packaged resources and
 * that the app's layouts inflate with the views they are expected to hold. The first test walks
 * every nested class of R by reflection, matches each constant against the id the Resources lookup
 * gives for its type and name, then loads it in a way that suits its type. The second test
 * inflates each layout and looks up its ids, checking the exact class of each view. Both tests use
 * the application context held in one field.
 */
package com.cynonor.moroccankitchen2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void everyConstantOfRIsTheResourceOfItsTypeAndName() throws Exception {
        Resources res = context.getResources();
        for (Class<?> type : R.class.getDeclaredClasses()) {
            String typeName = type.getSimpleName();
            // Styleable fields hold attribute arrays and indexes rather than resource ids, so they
            // cannot be matched by name and are skipped.
            if (typeName.equals("styleable")) {
                continue;
            }
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                // R turns the dots in style names into underscores, so they are turned back before
                // lookup; for example, a field Theme_App is looked up as "Theme.App".
                String name = typeName.equals("style") ? field.getName().replace('_', '.') : field.getName();
                // The failure message names the entry, such as "layout/row", so a mismatch points
                // to the exact constant.
                assertEquals(typeName + "/" + name, id, res.getIdentifier(name, typeName, context.getPackageName()));
                switch (typeName) {
                    // Each getter throws if the id cannot be read as its type, which is what makes
                    // these lines checks; the parser from getLayout is closed right away.
                    case "string": res.getString(id); break;
                    case "color": res.getColor(id, null); break;
                    case "drawable": assertNotNull(res.getDrawable(id, null)); break;
                    case "integer": res.getInteger(id); break;
                    case "layout": res.getLayout(id).close(); break;
                    case "style": context.getTheme().applyStyle(id, true); break;
                    // Any other type is only checked for the id resolving to the same type name.
                    default: assertEquals(typeName, res.getResourceTypeName(id));
                }
            }
        }
    }

    @Test
    public void eachLayoutInflatesWithTheViewsThatRNamesForIt() {
        View about = inflate(R.layout.about_app);
        holds(about, LinearLayout.class, R.id.lytContent, R.id.lytTitleBar, R.id.adView, R.id.lytSearch, R.id.lytAbout);
        holds(about, TextView.class, R.id.txtTitleApp, R.id.txtAppName, R.id.txtAbout);
        holds(about, ScrollView.class, R.id.sclAbout);
        holds(about, ImageView.class, R.id.imgLogoApp);

        View detail = inflate(R.layout.recipe_detail);
        holds(detail, LinearLayout.class, R.id.lytContent, R.id.lytTitleBar, R.id.adView, R.id.lytDetail);
        holds(detail, TextView.class, R.id.txtTitleApp, R.id.txtRecipeName, R.id.txtPrepTime, R.id.txtIngredients,
                R.id.txtDirections);
        holds(detail, ScrollView.class, R.id.sclDetail);
        holds(detail, ImageView.class, R.id.imgPreviewDetail, R.id.imgSeparator1, R.id.imgSeparator3, R.id.imgSeparator4);
        holds(detail, ProgressBar.class, R.id.prgLoading);

        View list = inflate(R.layout.recipes_list);
        holds(list, LinearLayout.class, R.id.lytContent, R.id.lytTitleBar, R.id.adView, R.id.lytSearch, R.id.lytSearchForm);
        holds(list, TextView.class, R.id.txtTitleApp, R.id.txtAlert);
        holds(list, ImageView.class, R.id.imgAbout, R.id.imgSearchNav);
        holds(list, ListView.class, R.id.listRecipes);
        holds(list, EditText.class, R.id.edtSearch);
        holds(list, Button.class, R.id.btnSearch);
        holds(list, ProgressBar.class, R.id.prgLoading);

        View row = inflate(R.layout.row);
        holds(row, ImageView.class, R.id.imgPreview);
        holds(row, LinearLayout.class, R.id.lytItem);
        holds(row, TextView.class, R.id.txtRecipeName, R.id.txtReadyIn);

        // The splash screen's root must be a LinearLayout itself, not a subclass.
        assertSame(LinearLayout.class, inflate(R.layout.splash_screen).getClass());
    }

    private View inflate(int layout) {
        // With a null parent the layout's own root view is returned and left unattached.
        return LayoutInflater.from(context).inflate(layout, null);
    }

    /**
     * A subclass of type fails, since assertSame compares classes exactly; a missing view fails
     * with the id's entry name as its message.
     */
    private static void holds(View root, Class<? extends View> type, int... ids) {
        for (int id : ids) {
            View view = root.findViewById(id);
            assertNotNull(root.getResources().getResourceEntryName(id), view);
            assertSame(type, view.getClass());
        }
    }
}
