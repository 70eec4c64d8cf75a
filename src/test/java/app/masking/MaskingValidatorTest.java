package app.masking;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;

import app.viewconfig.ConfigurationHolder;
import config.ViewConfiguration;
import view.filter.SensitiveInputFilter;

@RunWith(RobolectricTestRunner.class)
public class MaskingValidatorTest {
    private static final int UNMASKED = 11;
    private static final int IGNORED = 12;

    private final Context context = RuntimeEnvironment.getApplication();
    private final MaskingValidator validator = new MaskingValidator(new ConfigurationHolder(new ViewConfiguration() {
        @Override public Set<Integer> getIgnoredResourceIds() { return Set.of(IGNORED); }
        @Override public Set<Integer> getUnmaskedResourceIds() { return Set.of(UNMASKED); }
        @Override public Set<Class<? extends View>> getExcludedViewClasses() { return Set.of(ImageView.class); }
    }), new SensitiveInputFilter());

    private <T extends View> T withId(T view, int id) {
        view.setId(id);
        return view;
    }

    @Test
    public void masksByClassIdTagAndSensitiveInputUnlessShownUnmasked() {
        assertFalse(validator.isValid(new TextView(context)));
        assertTrue(validator.isValid(new ImageView(context)));
        assertTrue(validator.isValid(withId(new TextView(context), IGNORED)));
        TextView tagged = new TextView(context);
        tagged.setTag("data-dtrum-mask");
        assertTrue(validator.isValid(tagged));

        assertFalse(validator.isValid(withId(new ImageView(context), UNMASKED)));
        // A password field stays masked whatever the configuration shows.
        EditText password = withId(new EditText(context), UNMASKED);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        assertTrue(validator.isValid(password));
        // A flag beside the variation does not hide the password; a web address is no password.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        assertTrue(validator.isValid(password));
        EditText address = withId(new EditText(context), UNMASKED);
        address.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        assertFalse(validator.isValid(address));
    }
}
