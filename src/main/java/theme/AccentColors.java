/*
 * Immutable holder for four colour ints, an accent and its contrasting "on" colour plus a
 * container pair, exposed only through getters.
 */
package theme;

public final class AccentColors {
    private final int accent;
    private final int onAccent;
    private final int accentContainer;
    private final int onAccentContainer;

    /**
     * The constructor is package-private, so instances can be created only within the theme
     * package.
     */
    AccentColors(int accent, int onAccent, int accentContainer, int onAccentContainer) {
        this.accent = accent;
        this.onAccent = onAccent;
        this.accentContainer = accentContainer;
        this.onAccentContainer = onAccentContainer;
    }

    public int getAccent() {
        return this.accent;
    }

    public int getOnAccent() {
        return this.onAccent;
    }

    public int getAccentContainer() {
        return this.accentContainer;
    }

    public int getOnAccentContainer() {
        return this.onAccentContainer;
    }
}
