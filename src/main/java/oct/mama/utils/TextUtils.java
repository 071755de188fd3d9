/*
 * Static helpers, holding only constants, that check user input, round numbers and clean text for
 * display, and build styled text or views for screens. activeLink, the tag builder and the
 * content-block views all pass their text through getFilteredString first. The baby texts share
 * getBabyAge, which turns a stored birth code or a birth time in seconds into an age string
 * measured against a time in seconds. By default that time is the server time from MobileConfig.
 * Their strings come from the application context held by MyApplication, while the evaluation text
 * uses its TextView's context.
 */
package oct.mama.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import oct.mama.R;
import oct.mama.dataType.Gender;
import oct.mama.dataType.PictureSize;
import oct.mama.globalVar.MobileConfig;
import oct.mama.globalVar.MyApplication;
import oct.mama.model.H5StructContentModel;

/**
 * Input checks and display texts of the app. Emptiness checks stay with android.text.TextUtils.
 */
public class TextUtils {

    /**
     * Compared ignoring case with each block's type in addViewFromStructModel; any other type,
     * null included, is shown as text.
     */
    private static final String STRUCT_TYPE_IMAGE = "image";

    /**
     * Eleven digits with a leading 1; isValidMobile trims first, so surrounding spaces pass but
     * inner spaces or a country prefix do not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * Passwords are 8 to 20 visible ASCII characters, as the sign-up and change screens tell.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7e]{8,20}$");

    /**
     * Stored baby_birth codes below zero; anything above zero is the birth time in seconds.
     */
    private static final long BIRTH_PREPARE = -1;
    private static final long BIRTH_WAITING = -2;

    public static boolean isValidMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * Unlike the mobile and e-mail checks there is no trimming, and a space lies outside 0x21 to
     * 0x7e, so any space makes the password invalid.
     */
    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * Mainland ID card: 15 digits, or 17 digits plus the ISO 7064 check character.
     */
    public static boolean validateIDCard(String number) {
        if (number == null) {
            return false;
        }
        // Upper-casing lets a lowercase x in the last position pass and compare equal to the
        // table's X; fifteen-digit numbers are then accepted on length alone, with no check
        // character computed.
        number = number.trim().toUpperCase();
        if (number.matches("^\\d{15}$")) {
            return true;
        }
        if (!number.matches("^\\d{17}[\\dX]$")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String checks = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * weights[i];
        }
        // The weighted sum modulo 11 picks the expected last character: a sum of 223 gives 223 %
        // 11 = 3, so the last character must be '9'; remainder 2 expects 'X'.
        return checks.charAt(sum % 11) == number.charAt(17);
    }

    /**
     * Half-width to full-width characters, so that mixed text wraps evenly in a TextView.
     */
    public static String toDBC(String input) {
        if (input == null) {
            return "";
        }
        char[] c = input.toCharArray();
        // Code points 33 to 126 shift by 65248 into the full-width forms, so 'A' (65) becomes
        // 65313, full-width A; a space becomes the ideographic space and every other character
        // stays.
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] > 32 && c[i] < 127) {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    /**
     * Price with two decimals: 12.5 gives "12.50".
     */
    public static String getFormatPrice(double price) {
        // Going through String.valueOf keeps the double's shortest decimal text, so 2.675 rounds
        // half up to "2.68" rather than the 2.67 its binary value would give; NaN or infinity
        // makes BigDecimal throw NumberFormatException.
        return new BigDecimal(String.valueOf(price)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String getDecimalAfterOneHalfUp(double price) {
        // Halves round away from zero: 3.45 gives "3.5" and -3.45 gives "-3.5".
        return new BigDecimal(String.valueOf(price)).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String getIntegerHalfUp(double price) {
        return new BigDecimal(String.valueOf(price)).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * Null-safe text with control characters other than line breaks removed.
     */
    public static String getFilteredString(String text) {
        if (text == null) {
            return "";
        }
        // CR LF pairs become LF; then every other control character, a lone CR included, is
        // removed while LF and tab stay.
        return text.replace("\r\n", "\n").replaceAll("[\\p{Cc}&&[^\\n\\t]]", "");
    }

    /**
     * Web addresses in the text become links.
     */
    public static CharSequence activeLink(String text) {
        SpannableString spannable = new SpannableString(getFilteredString(text));
        Linkify.addLinks(spannable, Linkify.WEB_URLS);
        return spannable;
    }

    /**
     * The content followed by its tags as "#tag#" in the given colour; a tap opens the tag's feed.
     */
    public static CharSequence setAddTagStringLink(final Context context, String content, List<String> albums, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(getFilteredString(content));
        // A null tag list returns just the filtered content; null or empty tags inside it are
        // skipped without adding a space.
        if (albums == null) {
            return builder;
        }
        for (final String tag : albums) {
            if (android.text.TextUtils.isEmpty(tag)) {
                continue;
            }
            builder.append(' ');
            // The spans start after the separating space, so only "#tag#" is coloured and
            // clickable: content "Hi" with tag "a" gives "Hi #a#", spans over 3 to 6.
            int start = builder.length();
            builder.append('#').append(tag).append('#');
            builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    try {
                        // URL-encoding in UTF-8 keeps characters such as '#', '&' or spaces in the
                        // tag from breaking the feed_tag query.
                        ConnectUtils.handleMmlmUri(context, "mmlm://feed_tag?tag=" + URLEncoder.encode(tag, "UTF-8"));
                    } catch (java.io.UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Not calling super skips ClickableSpan's default link colour and underline,
                    // leaving the colour to the ForegroundColorSpan.
                    ds.setUnderlineText(false);
                }
            }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static String getBabyStatusText(Gender gender, long birth) {
        return getBabyStatusText(null, gender, birth, MobileConfig.getServerTime());
    }

    /**
     * "Boy, 1 y 2 m", "Girl, 20 days", "Preparing" or "Pregnant", measured at the given time
     * (seconds). Empty when no baby information is set.
     */
    public static String getBabyStatusText(Context context, Gender gender, long birth, long now) {
        String age = getBabyAge(birth, now);
        // Codes at or below zero return getBabyAge's text without a gender label; a positive birth
        // time after now still gets the waiting text wrapped with the gender label.
        if (birth <= 0 || age.length() == 0) {
            return age;
        }
        Context ctx = MyApplication.getMyApplicationContext();
        // Null or any gender other than MALE and FEMALE takes the neutral baby label.
        int sex = gender == Gender.MALE ? R.string.util_baby_boy : gender == Gender.FEMALE ? R.string.util_baby_girl : R.string.util_baby;
        return ctx.getString(R.string.util_baby_status, ctx.getString(sex), age);
    }

    public static String getPersonalBabyStatusText(Gender gender, long birth) {
        // Gives the same text as getBabyStatusText(gender, birth).
        return getBabyStatusText(null, gender, birth, MobileConfig.getServerTime());
    }

    /**
     * Baby age and group name, "Baby, 1 y 2 m · group"; only the group when no age is known.
     */
    public static String getBabyStatusTextAndGroupName(long birth, String groupName) {
        String age = getBabyAge(birth, MobileConfig.getServerTime());
        if (birth > 0 && age.length() > 0) {
            Context ctx = MyApplication.getMyApplicationContext();
            age = ctx.getString(R.string.util_baby_status, ctx.getString(R.string.util_baby), age);
        }
        // An empty age yields the group alone, otherwise both joined by " · "; with no group the
        // age text, possibly empty, is returned.
        if (android.text.TextUtils.isEmpty(groupName)) {
            return age;
        }
        return age.length() == 0 ? groupName : age + " · " + groupName;
    }

    /**
     * Shows the evaluation counts of a user in the text view, the numbers highlighted.
     */
    public static void getEvaluateStoryText(TextView textView, int evalCount, int recommendSum, int evalHighestCount) {
        Context context = textView.getContext();
        String text = context.getString(R.string.util_evaluate_story, evalCount, recommendSum, evalHighestCount);
        SpannableString spannable = new SpannableString(text);
        int color = ContextCompat.getColor(context, R.color.dark_pink);
        for (String number : new String[]{String.valueOf(evalCount), String.valueOf(recommendSum), String.valueOf(evalHighestCount)}) {
            // Each number is coloured at its first occurrence not yet covered by a span: with
            // counts 5, 5 and 2, the second 5 finds the first "5" coloured and moves on to the
            // next one. A number absent from the text stays unmarked.
            int index = text.indexOf(number);
            while (index >= 0 && spannable.getSpans(index, index + number.length(), ForegroundColorSpan.class).length > 0) {
                index = text.indexOf(number, index + 1);
            }
            if (index >= 0) {
                spannable.setSpan(new ForegroundColorSpan(color), index, index + number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(spannable);
    }

    /**
     * Adds one view per content block to the layout: pictures ("image") as full-width images,
     * anything else as a text paragraph.
     */
    public static void addViewFromStructModel(LinearLayout parent, List<H5StructContentModel> models) {
        if (parent == null || models == null) {
            return;
        }
        Context context = parent.getContext();
        // 5 dp in pixels is both the extra line spacing of text blocks and the top margin above
        // every block.
        int space = UIUtils.dip2px(context, 5);
        for (H5StructContentModel model : models) {
            if (model == null || android.text.TextUtils.isEmpty(model.getContent())) {
                continue;
            }
            View view;
            if (STRUCT_TYPE_IMAGE.equalsIgnoreCase(model.getType())) {
                ImageView imageView = new ImageView(context);
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // For image blocks the content is handed to PictureUtils for a medium-size URL,
                // which Universal Image Loader loads into the view asynchronously.
                ImageLoader.getInstance().displayImage(PictureUtils.getPictureAccessUrl(model.getContent(), PictureSize.MEDIUM), imageView);
                view = imageView;
            } else {
                TextView textView = new TextView(context);
                textView.setText(getFilteredString(model.getContent()));
                textView.setLineSpacing(space, 1f);
                view = textView;
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = space;
            parent.addView(view, params);
        }
    }

    private static String getBabyAge(long birth, long now) {
        // -1 gives the preparing text; -2 or any birth time later than now gives the waiting text;
        // 0 and other negatives give an empty string.
        if (birth == BIRTH_PREPARE) {
            return str(R.string.util_baby_prepare);
        } else if (birth == BIRTH_WAITING || birth > now) {
            return str(R.string.util_baby_waiting);
        } else if (birth <= 0) {
            return "";
        }
        Calendar born = Calendar.getInstance();
        // Seconds are scaled to milliseconds; both calendars use the device's default time zone.
        born.setTimeInMillis(birth * 1000);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now * 1000);
        int months = (today.get(Calendar.YEAR) - born.get(Calendar.YEAR)) * 12
                + today.get(Calendar.MONTH) - born.get(Calendar.MONTH);
        // A month counts only once its day of month is reached: born on the 20th and measured on
        // the 10th fourteen calendar months later gives 13 months, shown as 1 year 1 month.
        if (today.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        if (months >= 12) {
            return months % 12 > 0 ? str(R.string.util_baby_years_months, months / 12, months % 12)
                    : str(R.string.util_baby_years, months / 12);
        } else if (months > 0) {
            return str(R.string.util_baby_months, months);
        }
        // Under one month the age is whole days, rounded down but at least 1, so 36 hours or zero
        // seconds both show 1 day.
        return str(R.string.util_baby_days, Math.max(1, (now - birth) / (24 * 3600)));
    }

    private static String str(int resId, Object... args) {
        return MyApplication.getMyApplicationContext().getString(resId, args);
    }
}
