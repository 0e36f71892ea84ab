/*
 * Holds one note as an ordered list of text lines plus the number it was created with. Both
 * constructors and getLines make their own lists, so no caller shares the stored one.
 */
package cc.solveza.hamclock;

import java.util.ArrayList;
import java.util.List;

class Nota {
    private List<String> lines;
    private final int index;
    private boolean showIndex = false;

    Nota(int ind, int lineCount) {
        index = ind;
        lines = new ArrayList<String>(lineCount);
        for (int i = 0; i < lineCount; i++) {
            lines.add("");
        }
    }

    Nota(int ind, List<String> inlines) {
        index = ind;
        lines = new ArrayList<>(inlines);
    }

    List<String> getLines() {
        return new ArrayList<>(lines);
    }

    /**
     * Joins up to three non-empty lines, each followed by a space, after the "(index) " prefix
     * when showIndex is set. Example: lines "", "A", "B", "C", "D" give "A B C ". An empty list
     * gives null, and a list of only empty lines gives just the prefix.
     */
    String getPreview() {
        String prefix = "";
        if (showIndex) {
            prefix = "(" + String.valueOf(index) + ") ";
        }

        StringBuilder result = new StringBuilder();
        int velicina = lines.size();
        if (velicina > 0) {
            int rowCount = 0;
            int maxRows = 3;
            if (velicina < maxRows) {
                maxRows = velicina;
            }

            result.append(prefix);
            for (int i = 0; i < velicina; i++) {
                if (!lines.get(i).isEmpty()) {
                    result.append(lines.get(i));
                    result.append(" ");
                    rowCount++;

                    if (rowCount >= maxRows) {
                        break;
                    }
                }
            }
        } else {
            return null;
        }
        return result.toString();
    }
}
