/*
 * Checks Repere's screen conversions and their rounding, then hitting and dragging a PointLibre.
 */
package geo;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * RepereTest: passages repère - écran et point libre
 */
class RepereTest {
    @Test
    void conversions() {
        Repere r = new Repere(100, 300, 500, 400, 200, 50);
        assertEquals(300, r.X(1));
        assertEquals(250, r.Y(1)); // y monte, l'écran descend
        assertEquals(-0.5, r.x(0));
        assertEquals(6, r.y(0));
        // Round trip: (X - 100) / 200 * 200 + 100 gives back each sampled X.
        for (int X = 0; X < 500; X += 7) assertEquals(X, r.X(r.x(X)));
        r.MAJ(0, 0, 500, 400, 3, 3);
        // 1/3 × 3 = 1, so Y is rint(0 - 1) = -1, just above the canvas.
        assertEquals(-1, r.Y(1.0 / 3));
    }

    @Test
    void pointLibre() {
        Repere r = new Repere(100, 300, 500, 400, 200, 200);
        PointLibre p = new PointLibre(1, 1);
        // With unit 200, (1, 1) is drawn at (300, 100): 2 px off passes the 4 px test, 10 px
        // fails.
        assertTrue(p.zone(302, 98, r));
        assertFalse(p.zone(310, 100, r));
        p.bouge(200, 200, r); // pas déplacé
        assertEquals(1, p.x);
        p.deplace = true;
        p.bouge(200, 200, r);
        assertEquals(0.5, p.x);
        assertEquals(0.5, p.y);
    }
}
