/*
 * Plain JUnit check of Nota's preview text.
 */
package cc.solveza.hamclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class NotaTest {

    @Test
    public void previewTakesTheFirstThreeNonEmptyLinesAndIsNullWithoutLines() {
        // The first three non-empty lines are joined, each followed by a space; the count
        // constructor gives an empty preview, and an empty list gives null.
        assertEquals("a b ", new Nota(0, Arrays.asList("a", "", "b")).getPreview());
        assertEquals("1 2 3 ", new Nota(0, Arrays.asList("", "1", "2", "", "3", "4")).getPreview());
        assertEquals("", new Nota(0, 4).getPreview());
        assertNull(new Nota(0, new ArrayList<String>()).getPreview());
    }
}
