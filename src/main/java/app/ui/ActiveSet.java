/*
 * Exposes one static HashSet that any code can read or change.
 */
package app.ui;

import java.util.HashSet;

public abstract class ActiveSet {
    public static final HashSet SET = new HashSet<>();
}
