package geo;

import java.awt.Graphics;

/**
 * Repere: repère du plan, passage des coordonnées mathématiques
 * aux points écran du canvas et retour
 */
public class Repere {
    public int X0, Y0; // origine dans les coordonnées du canvas
    public int XMAX, YMAX; // dimension du canvas
    public double unitex, unitey; // unités graduées (en points écran)

    /**
     * Repere: construction du repère
     */
    public Repere(int X0, int Y0, int XMAX, int YMAX, double unitex, double unitey) {
        MAJ(X0, Y0, XMAX, YMAX, unitex, unitey);
    }

    // mise à jour du repère
    public void MAJ(int X0, int Y0, int XMAX, int YMAX, double unitex, double unitey) {
        this.X0 = X0;
        this.Y0 = Y0;
        this.XMAX = XMAX;
        this.YMAX = YMAX;
        this.unitex = unitex;
        this.unitey = unitey;
    }

    // abscisse écran de x
    public int X(double x) {
        // rint rounds to the nearest pixel. X0 = 100, unitex = 200 and x = 1 give 300.
        return (int) Math.rint(X0 + x * unitex);
    }

    // ordonnée écran de y (l'écran descend, y monte)
    public int Y(double y) {
        // Subtracting flips the axis. Y0 = 300, unitey = 50 and y = 1 give 250.
        return (int) Math.rint(Y0 - y * unitey);
    }

    // abscisse x du point écran X
    public double x(int X) {
        // The result is not rounded, so X(x(X)) gives back X. A zero unit gives an infinite or NaN
        // result.
        return (X - X0) / unitex;
    }

    // ordonnée y du point écran Y
    public double y(int Y) {
        return (Y0 - Y) / unitey;
    }

    // dessin des axes, une marque à chaque unité
    public void trace(Graphics g) {
        int i;
        g.drawLine(0, Y0, XMAX, Y0); // axe des x
        g.drawLine(X0, 0, X0, YMAX); // axe des y
        // Ticks run from the first whole x at or right of the left edge up to the right edge.
        for (i = (int) Math.ceil(x(0)); i <= x(XMAX); i++) g.drawLine(X(i), Y0 - 2, X(i), Y0 + 2);
        // y(YMAX) is the lowest visible y because screen Y grows downward.
        for (i = (int) Math.ceil(y(YMAX)); i <= y(0); i++) g.drawLine(X0 - 2, Y(i), X0 + 2, Y(i));
    }
}
