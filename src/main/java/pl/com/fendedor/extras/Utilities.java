/*
 * Stateless static helpers in three groups. Some shape strings: breadcrumbs, prices, HTML text,
 * product links and order status labels. Some bridge API levels for colors and HTML. Some make
 * identifiers, as random logins and SHA-1 hex digests. ReloginCallback uses the random login when
 * no user is stored, and the link builder fills the template held in Constants.
 */
package pl.com.fendedor.extras;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.Base64;
import android.util.DisplayMetrics;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Random;

import pl.com.fendedor.api.model.order.OrderStatus;

public class Utilities {

    //creates a proper breadcrumb and returns new String
    //it replaces every '/' sign with the separator
    public static String createBreadCrumb(String text, String separator) {
        if (text != null) {
            int size = text.length();
            // Only one trailing slash is removed.
            if (text.endsWith("/"))
                text = text.substring(0, size - 1);
            //in case there are too many levels
            int count = countOccurrences(text, '/');
            // Keeps only the last two levels by dropping count minus one leading segments. For
            // example, "a/b/c" has two slashes, so one pass leaves "b/c", which becomes "b > c"
            // with " > " as the separator. A leading slash counts as a level, so "/a/b" becomes
            // "a/b".
            if (count > 1) {
                for (int i = 0; i < count - 1; i++) {
                    text = text.substring(text.indexOf('/') + 1);
                }
            }
            //and add separator
            return text.replace("/", separator).trim();
        }

        // Null text yields a lone slash, not the separator.
        return "/";
    }

    public static int countOccurrences(String text, char character) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == character) {
                count++;
            }
        }
        return count;
    }

    @ColorInt
    public static int getColor(Context context, @ColorRes int color) {
        // Context.getColor exists from API 23; older versions fall back to the deprecated
        // Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(color);
        }

        //noinspection deprecation
        return context.getResources().getColor(color);
    }

    public static synchronized String generateRandomUUId() {
        // BigInteger.toByteArray gives a variable number of bytes, usually 32 or 33 for 256 random
        // bits, which is 44 Base64 characters. The cut to HASH_LENGTH therefore gives a login of
        // fixed length. The login may contain '+' and '/'.
        Random random = new SecureRandom();
        String login =
                Base64.encodeToString(new BigInteger(256, random).toByteArray(), Base64.NO_WRAP);
        return login.substring(0, Constants.HASH_LENGTH);
    }

    public static String floatToPriceString(float floatPrice) {
        // Uses the device locale, so 12.5f gives "12,50 zł" under a Polish locale and "12.50 zł"
        // under an English one.
        return String.format(Locale.getDefault(), "%.2f", floatPrice) + Constants.PRICE_UNIT;
    }

    //Remove HTML syntax from string
    public static String stripHtml(String html) {
        // The overload that takes flags exists from API 24, and legacy mode keeps the old parsing.
        // Trimming drops the line breaks that block elements leave at the ends.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim();
        } else {
            //noinspection deprecation
            return Html.fromHtml(html).toString().trim();
        }
    }

    //Converts dp to pixels, and returns float value.
    public static float convertDpToPixel(float dp) {
        // Reads the system display metrics, not those of a given context. For example, at 480 dpi
        // over the default 160 the factor is 3, so 8 dp gives 24 px.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    //hashes a string using sha1 algorithm
    @Nullable
    public static String hash(String text) {
        MessageDigest digest;
        try {
            // SHA-1 gives 20 bytes, so the result is 40 lowercase hex characters. Null is returned
            // only when the algorithm or the charset is unavailable.
            digest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = text.getBytes("UTF-8");
            digest.update(bytes, 0, bytes.length);
            bytes = digest.digest();

            return convertToHex(bytes);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String convertToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte data : bytes) {
            // The loop runs twice per byte, for the high nibble and then the low one. The mask
            // undoes sign extension, so the byte 0xAF (-81) yields "af".
            int halfByte = (data >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                if ((0 <= halfByte) && (halfByte <= 9))
                    sb.append((char) ('0' + halfByte));
                else
                    sb.append((char) ('a' + (halfByte - 10)));
                halfByte = data & 0x0F;
            } while (two_halfs++ < 1);
        }
        return sb.toString();
    }

    public static String createDynamicLink(long productId) {
        // replaceAll reads "PID" as a regex, which here matches the literal text. Product id 42
        // gives ".../products/42" in all three places.
        return Constants.DYNAMIC_LINK.replaceAll("PID", String.valueOf(productId));
    }

    public static String translateStatus(OrderStatus status) {
        // A null status throws NullPointerException here. Statuses not listed map to an empty
        // string, and both waiting statuses share one label.
        switch (status) {
            case CANCELLED:
                return "Anulowano";
            case PARTLY_WAITING_FOR_PAYMENT:
            case WAITING_FOR_PAYMENT:
                return "Oczekiwanie na płatość";
            case PRODUCT_PROBLEM:
                return "Problem z produktem";
            case PAYMENT_PROBLEM:
                return "Problem z płatnością";
            case PAYMENT_CONFIRMED:
                return "Potwierdzono płatność";
            case NEW:
                return "Nowe";
            default:
                return "";
        }
    }
}
