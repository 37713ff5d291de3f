/*
 * Starts the application through suite.main and drives it with events sent on the Swing thread:
 * button ActionEvents and mouse events on the drawing. Results are read from panel fields, the
 * table and pixels of the static image, placed through the static repere; checks that depend on
 * redrawing wait on a condition.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * suiteTest: les travaux de suite, fenêtre ouverte par main (sous Xvfb)
 */
class suiteTest {
    JFrame fenetre;
    suite app;

    // ouvre l'application comme l'utilisateur, par main
    @BeforeEach
    void ouvre() throws Exception {
        suite.main(new String[0]);
        // Windows disposed by earlier tests are no longer displayable, so the last displayable
        // JFrame found is this test's window.
        for (Frame f : Frame.getFrames())
            if (f.isDisplayable() && f instanceof JFrame) fenetre = (JFrame) f;
        // The first component of the content pane must be the suite panel itself, or the cast
        // fails.
        app = (suite) fenetre.getContentPane().getComponent(0);
        attend(() -> app.draw.Yf != null && image() != null);
    }

    @AfterEach
    void ferme() throws Exception {
        SwingUtilities.invokeAndWait(fenetre::dispose);
    }

    // attend que la condition soit vraie, 5 s au plus
    static void attend(BooleanSupplier c) throws Exception {
        // Polling stops as soon as the condition holds; the assertion evaluates it once more, so a
        // timeout fails the test.
        for (int i = 0; i < 250 && !c.getAsBoolean(); i++) Thread.sleep(20);
        assertTrue(c.getAsBoolean());
    }

    static BufferedImage image() {
        return (BufferedImage) suite.dessin.img;
    }

    static int pixel(double x, double y) {
        // The mask drops alpha so colours compare as 0xRRGGBB; the current repere is used, so a
        // moved origin is followed.
        return image().getRGB(suite.repere.X(x), suite.repere.Y(y)) & 0xFFFFFF;
    }

    // clic sur un bouton du panel de contrôle
    void clic(Button b) throws Exception {
        // invokeAndWait returns only after the handler has run, so the caller can read results at
        // once.
        SwingUtilities.invokeAndWait(() -> b.dispatchEvent(
                new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel())));
    }

    void souris(int id, int X, int Y) throws Exception {
        SwingUtilities.invokeAndWait(() -> app.draw.dispatchEvent(
                new MouseEvent(app.draw, id, 0, 0, X, Y, 1, false)));
    }

    // f(u1) calculée par Ok puis +
    double f(String fx, double u1) throws Exception {
        // Ok restarts from u1 and + adds one term, so app.un is then f(u1).
        app.ctrl.tfx.setText(fx);
        app.ctrl.tu1.setText(Double.toString(u1));
        clic(app.ctrl.ok);
        clic(app.ctrl.plus);
        return app.un;
    }

    // zone en bas à gauche du dessin: coordonnées du pointeur, message d'erreur
    static int[] basgauche() {
        // Compared before and after an action to see whether the bottom-left text changed; the row
        // stride is 90.
        return image().getRGB(0, image().getHeight() - 32, 90, 30, null, 0, 90);
    }

    @Test
    void demarrage() throws Exception {
        assertEquals("4 x (1 - x)", app.ctrl.tfx.getText());
        assertEquals("20", app.ctrl.tauto.getText());
        attend(() -> app.tableau.ta.getText().equals("0.2\n"));
        assertEquals(0xFF0000, pixel(0, 1.3)); // axe des y
        assertEquals(0x00FF00, pixel(-0.25, -0.25)); // y = x
        assertEquals(0x0000FF, pixel(0.5, 1)); // 4 x (1 - x)
    }

    @Test
    void ok() throws Exception {
        app.ctrl.tfx.setText("2x(1-x)");
        app.ctrl.tu1.setText("0.3");
        clic(app.ctrl.ok);
        assertEquals("0.3", app.stab);
        // For 2x(1-x), f(0.5) = 0.5, so the curve's column at x = 0.5 must sit on the screen row
        // of y = 0.5.
        attend(() -> app.draw.Yf[suite.repere.X(0.5)] == suite.repere.Y(0.5));
        attend(() -> app.tableau.ta.getText().equals("0.3\n"));
    }

    @Test
    void plus() throws Exception {
        clic(app.ctrl.plus);
        clic(app.ctrl.plus);
        // u2 = 4 × 0.2 × 0.8 = 0.64 and u3 = 4 × 0.64 × 0.36 = 0.9216, shown as 0.922.
        attend(() -> app.tableau.ta.getText().equals("0.2\t0.64\t0.922\n"));
        attend(() -> pixel(0.2, 0.4) == 0); // pas noir de 0.2 vers f(0.2)
    }

    @Test
    void auto() throws Exception {
        clic(app.ctrl.plus);
        app.ctrl.tauto.setText("5");
        long t = System.currentTimeMillis();
        clic(app.ctrl.bauto);
        // la table suit les termes pendant le lancement
        attend(() -> app.tableau.ta.getText().equals("0.2\t0.64\t0.922\n"));
        attend(() -> app.indXY == 5);
        assertTrue(System.currentTimeMillis() - t >= 900);
        // u4 = 4 × 0.9216 × 0.0784 ≈ 0.289 and u5 ≈ 4 × 0.289 × 0.711 ≈ 0.822.
        assertEquals("0.2\t0.64\t0.922\t0.289\t0.822", app.stab);
        // Ok arrête un lancement en cours
        clic(app.ctrl.bauto);
        attend(() -> app.indXY == 2);
        clic(app.ctrl.ok);
        // The pause gives a stopped launch time to add a term; only u1 must remain.
        Thread.sleep(700);
        assertEquals("0.2", app.stab);
    }

    @Test
    void precision() throws Exception {
        app.tarrond.setText("1");
        clic(app.ctrl.ok);
        clic(app.ctrl.plus);
        assertEquals("0.2\t0.6", app.stab);
    }

    @Test
    void erreurs() throws Exception {
        int[] avant = basgauche();
        app.ctrl.tfx.setText("foo(x)");
        clic(app.ctrl.ok);
        assertTrue(app.draw.erreur);
        // An unknown function name must leave every column at -1.
        attend(() -> Arrays.stream(app.draw.Yf).allMatch(y -> y == -1));
        attend(() -> !Arrays.equals(avant, basgauche())); // Erreur de syntaxe
        app.ctrl.tu1.setText("abc");
        clic(app.ctrl.ok);
        // An unreadable u1 keeps the previous value 0.2 and puts it back in the field.
        assertEquals(0.2, app.u1);
        assertEquals("0.2", app.ctrl.tu1.getText());
    }

    @Test
    void deplacements() throws Exception {
        // (100, 300) is the origin's default screen point; dragging it to (150, 250) moves X0 and
        // Y0 there.
        souris(MouseEvent.MOUSE_PRESSED, 100, 300); // O
        souris(MouseEvent.MOUSE_DRAGGED, 150, 250);
        attend(() -> suite.repere.X0 == 150 && suite.repere.Y0 == 250);
        souris(MouseEvent.MOUSE_RELEASED, 150, 250);
        assertEquals(150, app.XO);
        assertEquals(250, app.YO);
        // With unit 200, (1, 1) is at (150 + 200, 250 - 200) = (350, 50); dragged to (250, 150),
        // the unit becomes 100.
        souris(MouseEvent.MOUSE_PRESSED, 350, 50); // I
        souris(MouseEvent.MOUSE_DRAGGED, 250, 150);
        attend(() -> suite.repere.unitex == 100 && suite.repere.unitey == 100);
        // (100, 300) is left of and below the origin, so the unit stays 100 and the point stays at
        // x = 1.
        souris(MouseEvent.MOUSE_DRAGGED, 100, 300); // hors du quadrant
        attend(() -> suite.unite.x == 1);
        souris(MouseEvent.MOUSE_RELEASED, 100, 300);
        assertEquals(100, suite.repere.unitex);
    }

    @Test
    void pointeur() throws Exception {
        int[] avant = basgauche();
        souris(MouseEvent.MOUSE_MOVED, 100, 300);
        assertEquals(Cursor.HAND_CURSOR, app.draw.getCursor().getType());
        attend(() -> !Arrays.equals(avant, basgauche()));
        souris(MouseEvent.MOUSE_MOVED, 300, 300);
        assertEquals(Cursor.DEFAULT_CURSOR, app.draw.getCursor().getType());
    }

    // f(x) reste après un changement de taille (l'origine déplacée: deplacements)
    @Test
    void redimension() throws Exception {
        app.ctrl.tfx.setText("2x(1-x)");
        clic(app.ctrl.ok);
        SwingUtilities.invokeAndWait(() -> fenetre.setSize(600, 550));
        attend(() -> app.draw.w == app.draw.getWidth() && app.draw.w > 500);
        clic(app.ctrl.plus);
        // After resizing, + still gives f(0.2) = 2 × 0.2 × 0.8 = 0.32 from the formula set before.
        assertEquals(0.32, app.un, 1e-9);
        attend(() -> app.draw.Yf[suite.repere.X(0.5)] == suite.repere.Y(0.5));
    }

    @Test
    void analyseur() throws Exception {
        // priorités
        assertEquals(8, f("2+3*x", 2));
        assertEquals(3, f("10-4-x", 3));
        assertEquals(2, f("8/2/x", 2));
        // ^ binds before binary and unary minus: 1 - 4 - 2 = -5, and -(2²) = -4 below.
        assertEquals(-5, f("1-x^2-x", 2));
        assertEquals(-4, f("-x^2", 2));
        // * implicites
        assertEquals(3, f("(x+1)(x-1)", 2));
        assertEquals(10, f("3x+2x", 2));
        assertEquals(2 * Math.PI, f("PI x", 2));
        assertEquals(2 * Math.sin(2), f("2sin(x)", 2));
        // fonctions
        assertEquals(3, f("sqrt(x^2+5)", 2));
        assertEquals(3, f("abs(x-5)", 2));
        assertEquals(1, f("ln(e)", 2));
        assertEquals(3, f("max(x,3)", 2));
        assertEquals(2, f("min(x,3)", 2));
        assertEquals(2, f("ent(x)", 2.7));
        assertEquals(1, f("cos(x-x)", 2));
    }

    // hors du domaine d'une fonction: pas de valeur, pas de point
    @Test
    void horsDomaine() throws Exception {
        assertTrue(Double.isNaN(f("sqrt(x)", -1)));
        assertEquals("-1.0\tNaN", app.stab);
        assertFalse(app.draw.erreur);
        // x = -0.5 has no value, so its column holds -1, while sqrt(1) = 1 is still drawn.
        attend(() -> app.draw.Yf[suite.repere.X(-0.5)] == -1 && app.draw.Yf[suite.repere.X(1)] == suite.repere.Y(1));
        // Division by zero must also give NaN, not infinity.
        assertTrue(Double.isNaN(f("1/x", 0)));
    }
}
