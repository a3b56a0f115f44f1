/*
 * Checks the static helpers of Utilities: price text under two default locales, breadcrumbs from a
 * slash-separated path, a text per OrderStatus constant, and hashing and random ids.
 */
package pl.com.fendedor;

import org.junit.Test;

import java.util.Locale;

import pl.com.fendedor.api.model.order.OrderStatus;
import pl.com.fendedor.extras.Utilities;

import static org.junit.Assert.*;

public class UtilitiesTest extends AppTestBase {

    @Test
    public void priceFollowsTheLocale() {
        // The default locale is JVM-wide, so it is saved and restored in finally for the tests
        // that follow.
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("pl", "PL"));
            assertEquals("3,50 zł", Utilities.floatToPriceString(3.5f));
            Locale.setDefault(Locale.US);
            // Under US the value is rounded to two places with a dot, 1234.567 giving 1234.57, and
            // no grouping.
            assertEquals("1234.57 zł", Utilities.floatToPriceString(1234.567f));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void breadcrumbKeepsTheLastTwoLevels() {
        assertEquals("Koszulki > Męskie", Utilities.createBreadCrumb("Odzież/Koszulki/Męskie/", " > "));
        assertEquals("Dom > Kuchnia", Utilities.createBreadCrumb("Dom/Kuchnia", " > "));
        assertEquals("Dom", Utilities.createBreadCrumb("Dom/", " > "));
        assertEquals("/", Utilities.createBreadCrumb(null, " > "));
    }

    @Test
    public void orderStatusTexts() {
        // Read by ordinal, so the array must follow OrderStatus's declaration order; a new
        // constant without a text throws ArrayIndexOutOfBoundsException.
        String[] texts = {"Nowe", "Oczekiwanie na płatość", "Potwierdzono płatność", "Anulowano", "Oczekiwanie na płatość",
                "Problem z produktem", "Problem z płatnością"};
        for (OrderStatus status : OrderStatus.values()) assertEquals(texts[status.ordinal()], Utilities.translateStatus(status));
    }

    @Test
    public void hashes() {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Utilities.hash("abc"));
        assertEquals("da39a3ee5e6b4b0d3255bfef95601890afd80709", Utilities.hash(""));
        String id = Utilities.generateRandomUUId();
        assertEquals(32, id.length());
        assertNotEquals(id, Utilities.generateRandomUUId());
    }
}
