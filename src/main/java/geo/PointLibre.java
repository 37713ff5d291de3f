package geo;

import java.awt.Graphics;

/**
 * PointLibre: point du repère que l'utilisateur déplace à la souris
 */
public class PointLibre {
    public double x, y; // coordonnées dans le repère
    public boolean deplace; // point en cours de déplacement

    /**
     * PointLibre: construction du point (x, y)
     */
    public PointLibre(double x, double y) {
        MAJ(x, y);
    }

    // mise à jour des coordonnées
    public void MAJ(double x, double y) {
        this.x = x;
        this.y = y;
    }

    // vrai si le point écran (X, Y) est à 4 points écran au plus du point
    public boolean zone(int X, int Y, Repere r) {
        // The hit area is a 9 by 9 pixel square, 4 pixels each side in X and in Y, not a circle.
        return Math.abs(r.X(x) - X) <= 4 && Math.abs(r.Y(y) - Y) <= 4;
    }

    // suit le pointeur (X, Y) pendant le déplacement
    public void bouge(int X, int Y, Repere r) {
        // Only a point flagged by deplace follows. The pointer goes back through the repère, so
        // the point keeps math coordinates.
        if (deplace) MAJ(r.x(X), r.y(Y));
    }

    // dessin d'un petit carré plein et du nom à côté
    public void trace(String nom, Repere r, Graphics g) {
        // Offset -2 and size 5 centre the square on the point's pixel.
        g.fillRect(r.X(x) - 2, r.Y(y) - 2, 5, 5);
        g.drawString(nom, r.X(x) + 4, r.Y(y) - 4);
    }
}
