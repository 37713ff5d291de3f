import geo.PointLibre;
import geo.Repere;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.lang.reflect.InvocationTargetException;
import java.util.Random;
import java.util.StringTokenizer;

import javax.swing.JFrame;

/**
 * suite: application de dessin des points  X(i,u0,f(x))
 */
public class suite extends Panel {
    static final long serialVersionUID = 260922L;
    controles ctrl; // contrôle pour le controle des paramètres u0 et f(x)
    dessin draw; // zone de dessin
    table tableau; // tableau des paramètres dessinés


    // liste des fonctions permises
    // il s'agit de fonctions utilisées par l'analyseur syntaxique
    // 0 nombre(double)
    // 1 variable X
    // -1 PI
    // -2 E
    // 2 ABS(valeur absolue)
    // 3 SQRT(racine carrée)
    // 4 LN(logarithme)
    // 5 EXP
    // 6 SIN(sinus)
    // 7 COS(cosinus)
    // 8 TAN(tangente)
    // 9 ASIN(arc sinus)
    // 10 ACOS(arc cosinus)
    // 11 ATAN(arc tangente)
    // 12 ENT(partie entière)
    // 13 RND(hasard de 0 à arg)
    // 14 MAX(max de 2 arguments)
    // 15 MIN(min de 2 arguments)
    // 20 ^ élévation puissance
    // 21 *, 22 +
    // -21 /, -22 -

    Font font = new Font("SansSerif", Font.PLAIN, 10);
    static Repere repere; // repère
    static PointLibre origine; // le point libre origine du repère
    static PointLibre unite; // le point libre unité du repère, ux ou uy sont déduites des coordonnées de
    // origine et unité
    // fixation des unités graduée du repere
    double ux; // unité graduée horizontale (en points écran)
    double uy; // id. verticale
    double u1; // premier terme de la suite
    double un; // valeur de terme en cours
    // taille différents cadres utilisés
    int XO; // absisse de l'origine dans les coordonnées du canvas
    int YO; // ordonnée de l'origine
    String fx; // f(x)
    int indXY; // pointeur sur le prochain élément
    int dt; // temps attente entre 2 affichages
    /**
     * The number of terms, u1 included, that an auto run fills.
     */
    int auto = 20; // itération + des automatique
    double XY[]; // liste des valeurs

    /**
     * Terms separated by tabs, each rounded by sarrondi.
     */
    String stab = ""; // la table des valeurs construites

    // tarrond donne le nombre de décimales affichées
    TextField tarrond;

    Color couleurfond = new Color(204, 204, 204); // gris clair

    boolean boolauto;// build auto

    /**
     * suite: construction du panel principale
     */
    public suite() {
        // repere défini par défaut pour connaître une dimension
        XO = 100;
        YO = 300;
        // unité graduée sont de 200 et 200
        ux = 200;
        uy = 200;
        u1 = 0.2;

        fx = "4 x (1 - x)"; // à voir + bas le panel de controle

        dt = 300;

        draw = new dessin();
        // Order matters. dessin copies u1 into un, controles reads fx, u1 and auto, and table
        // calls ctrl.sarrondi, so those fields and ctrl must be set first.
        ctrl = new controles();
        tableau = new table();
        setLayout(new BorderLayout());
        add(ctrl, BorderLayout.NORTH); // contrôle en-haut
        add(draw, BorderLayout.CENTER); // dessin au centre
        add(tableau, BorderLayout.SOUTH);// tableau en bas
    }

    /**
     * dessin: canvas du tracé de u0 et fx(x)
     */
    protected class dessin extends Canvas
            implements MouseListener, MouseMotionListener {
        static final long serialVersionUID = 260922L;

        /**
         * Static, so shared by every dessin instance.
         */
        static Image img; // image ambiante : moveto
        // vers nouvelle dimension
        static Graphics g;//(img.graphics) ambiant : moveto vers canvas
        static StringTokenizer st; // découpage de f(x)
        // sous-programme de l'analyseur lexical
        double liste[]; // f transformée en liste d'opérations
        double pile[]; // pile de liste
        int nliste; // première case vide dans la liste
        int max; // fin de la liste
        int Yf[]; // valeur écran des f(X)

        // la liste à partir de f(x)
        boolean erreur; // erreur lors de l'analyse
        boolean der; // booléen sur dernier nombre

        boolean dernbr; // dessin de dernier nombre
        boolean resval; // code résultat pour l'évaluation qui pourrait
        // dépasser les limites de la mathématique ou
        // du programme

        int X, Y; // position du pointeur pour "pointeur"
        int w, h; // dimension finale canvas
        int npile; // première case vide dans la pile
        Random rnd;

        String chiffres = "0123456789."; // nombres autorisés
        String lettres = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"; // lettres autorisées

        /**
         * dessin: construction du moteur de dessin
         */
        public dessin() {
            un = u1;
            rnd = new Random(); // init de génerateur aléatoire
            addMouseMotionListener(this);
            addMouseListener(this);
            indXY = 0;
            XY = new double[50];
            // XY always holds at least the 0-th term, which paint1 reads unconditionally. indXY is
            // the number of stored terms.
            XY[indXY++] = un; // le 0-ième terme
        }

        /**
         * analyse: ajoute les * implicites puis lance le parser
         */
        private void analyse(String S) {
            // ajoute les * implicites
            int i;
            boolean b1, b2, bt, bh;
            char pc;
            String s1, s2;
            erreur = false;
            // Upper-casing makes names case-insensitive, so a lower-case "e" is read as the
            // constant E.
            S = S.toUpperCase().trim();
            s1 = "";
            s2 = "";
            pc = ' ';
            bt = false;
            // s1 is built from S with a '*' inserted where a product is implied. "2X" gives "2*X",
            // "X(" gives "X*(", ")2" gives ")*2", and "2 3" or "X X" with a space gives a product.
            // Spaces are copied too and later trimmed from the tokens.
            for (i = 0; i < S.length(); i++) {
                char c = S.charAt(i);// prend le caractère en N° i
                if (c == ' ') bt = true;
                else { // rempli s1
                    // pc is the last non-space character, since spaces never update it.
                    b1 = chiffres.indexOf(pc) >= 0; // pc dans les chiffres
                    b2 = lettres.indexOf(pc) >= 0; // pc dans les lettres
                    boolean b3 = chiffres.indexOf(c) >= 0; // c dans les chiffres
                    boolean b4 = lettres.indexOf(c) >= 0; // c dans les lettres
                    boolean b5 = c == '('; // parenthèse
                    boolean b6 = pc == ')';

                    // s2 collects the current run of letters so that a known function name (bh
                    // false) gets no implicit '*'. "ABS(X)" stays as is, while "X(1)" becomes
                    // "X*(1)". Two adjacent letters without a space are never joined by '*'.
                    if (b2) s2 += pc; // mot précédent
                    bh = nop1(s2) == 0;

                    // ajoute * pour les syntaxe comme 2x ou -2XY ou (2x)2(3y)
                    // ou Abs(2x
                    b2 = b2 && bh;
                    if (bt && b1 && b3 || bt && b2 && b4 || b1 && (b4 || b5) || b2 && (b3 || b5) || b6 && (b3 || b4 || b5))
                        s1 = s1 + '*';
                        // granule les nombres
                    else if (!bh) {
                        if (b3) s1 += ' ';
                    }
                    pc = c;
                    bt = false;
                    // The letter run is kept only while letters continue and the word is not yet a
                    // known name.
                    if (!(b4 && b2)) s2 = "";
                }
                s1 = s1 + c;
            }
            // on dispose de s1 une analyse lexicale de f(x) vers le stringtoken
            st = new StringTokenizer(s1, "()*+-/^,", true);
            // Only the count is reset; the existing list array is reused.
            nliste = 0;
            parse();   // l'analyse se fait dans une procédure parser analyer
        }

        /**
         * parse: procédure du parser syntaxique branché à analyse
         */
        private void parse() {
            int j;
            der = true;
            for (j = 0; st.hasMoreTokens(); j++)
                if (p(j) == -1) break;
        }

        // procédure fonction

        // val. -1 si plus rien à lire ou parenthèse fermante, sinon 0

        /**
         * suivant: fonction syntaxique branché à parse
         */
        private String suivant() {
            String s = "";
            while (st.hasMoreTokens() && s.length() == 0) s = st.nextToken().trim();
            return s;
        }

        /**
         * p : fonction du parser syntaxique assisté de suivant
         */
        private int p(int n) {
            // -1 is returned when nothing is left or on ")". That ends the loop in parse, so a
            // nested parse stops at its closing parenthesis.
            int r = -1;
            String s = suivant(), s1;
            // A comma between MAX or MIN arguments is skipped, so both arguments are pushed one
            // after the other.
            if (s.equals(",")) s = suivant();
            if (s.length() != 0) {
                try {
                    // un nombre ? rempli liste
                    addListe(Double.valueOf(s).doubleValue(), true);
                    r = 0;
                    der = false;
                } catch (NumberFormatException e) {
                    // pas un nombre ?
                    s1 = s.toUpperCase();
                    if (s1.equals("X")) {
                        addListe(1, false);
                        r = 0;
                        der = false;
                    } else if (s1.equals("PI")) {
                        addListe(-1, false);
                        r = 0;
                        der = false;
                    } else if (s1.equals("E")) {
                        addListe(-2, false);
                        r = 0;
                        der = false;
                    } else if (s1.equals("("))// ouvrir une sous-parenthèse
                    {
                        parse();
                        r = 0;
                    } else if (s1.equals(")")) // fermeture
                        der = false;
                    else // un opérateur (sin cos .. + * ..)
                    {
                        int n1 = nop(s1);
                        // A minus that starts a level becomes 0 minus the operand. This covers the
                        // first token, the token just after "(", and a minus right after another
                        // operator, because operands are read with p(0). So "-X" gives 0 X - and
                        // "2*-3" gives 2 0 3 - *.
                        if (n1 == -22 && n == 0) addListe(0, true);
                        int n2 = Math.abs(n1),
                            n3 = n > 0 ? (int) liste[nliste - 1] : 0,
                            n4 = Math.abs(n3),
                            n5 = 0, n6 = 0;
                        // Only an operator just emitted (der true) with weight 20 or more
                        // competes. A number, X, a constant or a function code counts as 0, so a
                        // literal value read back as n3 is never taken for an operator code.
                        if (n4 < 20 || !der) n4 = 0;
                        // n2 est le poids de l'op n1, n4 celui de n3 (dernier)
                        if (n2 >= 20 && n2 < n4) {
                            nliste--;
                            n5 = nliste >= 1 ? (int) liste[nliste - 1] : 0;
                            n6 = Math.abs(n5);
                            if (n6 < 20) n6 = 0;
                            // An operator one step further back is lifted too when its weight lies
                            // strictly between the two. Example "1+2*3^4": from 1 2 3 * +, both +
                            // and * are removed, then 4, ^, * and + are appended, giving 1 2 3 4 ^
                            // * +.
                            if (n2 < n6 && n6 < n4) nliste--;
                        }
                        boolean der1 = der;
                        // One operand is read before the operator is appended, so the list is
                        // postfix. It can be a number, X, a constant, a parenthesised group or
                        // another function: "SIN(X)" gives X SIN and "MAX(A,B)" gives A B MAX.
                        r = p(0);
                        addListe(n1, false);
                        der = der1;
                        if (n2 >= 20) {
                            // The lifted operators are re-appended tighter first, so the loosest
                            // one ends up last.
                            if (n2 < n6 && n6 < n4) addListe(n5, false);
                            if (n2 < n4) addListe(n3, false);
                        }
                        // der true means the last list entry is now an operator code.
                        der = true;
                    }
                }
            }
            return r;
        }

        // détermine le n° d'opération
        private int nop(String s) {
            int r = nop1(s);
            if (r == 0) erreur = true;
            return r;
        }

        // calcul poids de l'opération (0 si inconnu)
        // / et - ont des valeurs négatives
        private int nop1(String s) {
            int r = 0;
            if (s.equals("ABS")) r = 2;
            else if (s.equals("SQRT")) r = 3;
            else if (s.equals("RAC")) r = 3;
            else if (s.equals("LN")) r = 4;
            else if (s.equals("EXP")) r = 5;
            else if (s.equals("SIN")) r = 6;
            else if (s.equals("COS")) r = 7;
            else if (s.equals("TAN")) r = 8;
            else if (s.equals("ASIN")) r = 9;
            else if (s.equals("ACOS")) r = 10;
            else if (s.equals("ATAN")) r = 11;
            else if (s.equals("INT")) r = 12;
            else if (s.equals("ENT")) r = 12;
            else if (s.equals("RND")) r = 13; // hasard
            else if (s.equals("ALEA")) r = 13;
            // hasard

            else if (s.equals("MAX")) r = 14;
            else if (s.equals("MIN")) r = 15;
            else if (s.equals("^")) r = 20;
            else if (s.equals("*")) r = 21;
            else if (s.equals("/")) r = -21;
            else if (s.equals("+")) r = 22;
            else if (s.equals("-")) r = -22;
            return r;
        }

        // remplissage de liste
        private void addListe(double x, boolean b) {
            // At least two free cells are kept, since a literal needs two. The first call
            // allocates 20 cells and later calls double. pile is reallocated at the same size
            // without copying because it only holds values during one cimage call.
            if (nliste >= max - 1) // plus de possible
            {
                if (liste == null)// pas d'écriture
                {
                    max = 20;
                    liste = new double[max];
                    pile = new double[max];
                } else {
                    max = 2 * max;
                    double aux[] = new double[max];
                    System.arraycopy(liste, 0, aux, 0, liste.length);
                    liste = aux;
                    pile = new double[max];
                }
            }
            if (b) liste[nliste++] = 0;
            liste[nliste++] = x;
        }

        // dessin de la courbe reçoit la liste crée par analyse
        private void ccourbe() {
            // One value is computed per screen column, from 0 to XMAX-1. -1 marks a column with no
            // valid image, which falls outside the canvas when drawn.
            int i;
            double y;
            for (i = 0; i < repere.XMAX; i++) {
                if (!erreur) {
                    y = cimage(repere.x(i));
                    if (resval) Yf[i] = repere.Y(y);
                    else Yf[i] = -1;
                } else Yf[i] = -1;
            }
        }

        // calcul de l'image de x
        private double cimage(double x) {
            int i = 0, n;
            resval = true;
            if (liste == null || nliste == 0) {
                resval = false;
                return Double.NaN;
            }
            // The stack never grows past nliste, since each push consumes at least one list cell,
            // so a pile as large as liste suffices.
            npile = 0;
            while (i < nliste && !erreur && resval) {
                n = (int) liste[i++];
                // Code 0 takes the following cell as the value, so i moves past two cells.
                if (n == 0) pile[npile++] = liste[i++];
                else if (n == 1) pile[npile++] = x;
                else if (n == -1) pile[npile++] = Math.PI;
                else if (n == -2) pile[npile++] = Math.E;
                else if (n >= 2 && n < 14) // poids < 14 opérateur unaire
                {
                    if (npile == 0) erreur = true;
                    else {
                        double a = pile[--npile];
                        switch (n) {
                            case 2:
                                a = Math.abs(a);
                                break;
                            case 3:
                                // resval false marks an argument outside the function's domain.
                                // The loop then stops and NaN is returned, so that column stays
                                // unplotted.
                                resval = a >= 0;
                                a = Math.sqrt(a);
                                break;
                            case 4:
                                resval = a >= 0;
                                a = Math.log(a);
                                break;
                            case 5:
                                a = Math.exp(a);
                                break;
                            case 6:
                                a = Math.sin(a);
                                break;
                            case 7:
                                a = Math.cos(a);
                                break;
                            case 8:
                                a = Math.tan(a);
                                break;
                            case 9:
                                resval = a >= -1 && a <= 1;
                                a = Math.asin(a);
                                break;
                            case 10:
                                resval = a >= -1 && a <= 1;
                                a = Math.acos(a);
                                break;
                            case 11:
                                a = Math.atan(a);
                                break;
                            case 12:
                                a = Math.floor(a);
                                break;
                            // entière
                            case 13:
                                a = rnd.nextDouble() * a;
                                break; // hasard
                        }
                        pile[npile++] = a;
                    }
                } else // opération binaire (+ - * / ^ max min)
                {
                    if (npile >= 2) {
                        // a is the lower operand and b the top one. One slot is freed and the
                        // result replaces a.
                        double a = pile[npile - 2],
                                b = pile[--npile];
                        switch (n) {
                            case 20:
                                try {
                                    a = Math.pow(a, b);
                                } catch (ArithmeticException e) {
                                    resval = false;
                                }
                                break;
                            case -21:
                                // Division by zero is reported the same way, through resval.
                                resval = b != 0;
                                a /= b;
                                break;
                            case 21:
                                a *= b;
                                break;
                            case -22:
                                a -= b;
                                break;
                            case 22:
                                a += b;
                                break;
                            case 14:
                                a = Math.max(a, b);
                                break;
                            case 15:
                                a = Math.min(a, b);
                                break;
                        }
                        pile[npile - 1] = a;
                    } else
                        erreur = true;
                }
            }
            if (!resval) return Double.NaN;
            // A well-formed list leaves exactly one value. Anything else sets erreur, which blocks
            // the whole curve until the next analyse.
            if (npile == 1) return pile[0];
            erreur = true;
            return Double.NaN;
        }


        // rafraichissement du canvas de dessin
        public void update(Graphics g) {
            paint(g);
        }

        // paint du canvas principal (appelé par repaint)
        public void paint(Graphics GR) {    // GR est le graphic de sortie
            int i;
            // The buffer, frame, free points and Yf are rebuilt only on the first paint or after a
            // resize. The frame comes from XO, YO, ux and uy, which paint1 updates during drags,
            // so a resize keeps the user's frame.
            if (img == null || w != getSize().width // demande de resize canvas ?
                    || h != getSize().height)
            {
                w = getSize().width; //size du canvas
                h = getSize().height;
                img = createImage(w, h); // création de l'image
                g = img.getGraphics(); // g est le Graphic de l'image
                // le repere
                repere = new Repere(XO, YO, w, h, ux, uy);
                origine = new PointLibre(0, 0); // point libre O
                unite = new PointLibre(1, 1); // point libre I
                Yf = new int[repere.XMAX];
                if (fx == null || fx.length() == 0)
                // la courbe est défini que si fx non vide
                {
                    for (i = 0; i < repere.XMAX; i++)
                        Yf[i] = -1;
                } else {
                    analyse(fx);
                    ccourbe();
                }
                g.setFont(font);
            }
            // On auto this paint draws nothing; the worker calls repaint after each step. boolauto
            // is cleared first so that one click starts only one worker.
            if (boolauto) { // lancement auto, hors du thread d'affichage qui reste libre
                boolauto = false;
                new Thread(() -> {
                    // Ok, + ou auto pendant le lancement l'arrête
                    for (int j = 1; j < auto && indXY == j; j++) {
                        final int n = j;
                        try {
                            // calcp runs on the event thread, like the button handlers, so XY,
                            // indXY and stab are never updated from two threads. The test is
                            // repeated there because a click can arrive between the loop check and
                            // this call.
                            EventQueue.invokeAndWait(() -> {
                                if (indXY == n) ctrl.calcp(); // calcul de la suite
                            });
                            repaint();
                            tableau.repaint();
                            // dt milliseconds pass between two displayed terms.
                            Thread.sleep(dt);
                        } catch (InterruptedException e) {
                        } catch (InvocationTargetException e) {
                            throw new RuntimeException(e.getCause());
                        }
                    }
                }).start();
            } else paint1(GR);
        }

        private double arrondi(double x, double u) {
            // This truncates toward minus infinity: arrondi(1.239, 100) = 1.23 and arrondi(-0.001,
            // 100) = -0.01.
            return Math.floor(x * u) / u;
        }

        // appelé par paint cad: le dessin sur l'image puis son transfert
        // sur GR écran
        private void paint1(Graphics GR) {
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, w, h); // vide tout
            int i;
            double x, y;
            int i1, i2, i3;
            if (origine.deplace || unite.deplace) { // un point libre est déplacé
                if (origine.deplace) {
                    repere.MAJ(repere.X(origine.x), repere.Y(origine.y), repere.XMAX,
                            repere.YMAX, repere.unitex, repere.unitey);
                    XO = repere.X0;
                    YO = repere.Y0;
                } else {
                    x = unite.x;
                    y = unite.y;
                    // Only a position right of and above the origin is accepted, which keeps both
                    // units positive.
                    if (x > 0 && y > 0) // clic dans le quadrant
                    {
                        ux = repere.X(x) - repere.X0;
                        uy = repere.Y0 - repere.Y(y);
                        repere.MAJ(repere.X(origine.x), repere.Y(origine.y), repere.XMAX,
                                repere.YMAX, ux, uy);
                    }
                }
                origine.MAJ(0, 0);
                unite.MAJ(1, 1);
            }
            // à chaque fois redessiner CETTE courbe
            ccourbe();
            g.setColor(Color.BLACK);
            // This shows the pointer position in frame coordinates, truncated to two decimals.
            g.drawString("(" + arrondi(repere.x(X), 100) + ", " + arrondi(repere.y(Y), 100)
                    + ")", 2, getSize().height - 20);
            // droite y = x
            g.setColor(Color.GREEN);
            g.drawLine(0, repere.Y(repere.x(0)), repere.XMAX, repere.Y(repere.x(repere.XMAX)));
            // dessin du repère avec les deux points libres
            g.setColor(Color.RED);
            repere.trace(g);
            origine.trace("O", repere, g);
            unite.trace("I", repere, g);
            // la courbe
            if (erreur) g.drawString("Erreur de syntaxe", 2, getSize().height - 10);
            else { // trace courbe1
                g.setColor(Color.BLUE);
                for (i = 0; i < repere.XMAX; i++) {
                    i1 = Yf[i];
                    g.drawLine(i, i1, i, i1);
                }
                i1 = repere.Y(0); // hauteur de l'axe des x
                i2 = repere.X(0);  // à g. de oy
                i3 = i1 - 2;
                g.setColor(Color.YELLOW);
                // The 0-th term gets only its yellow guide and its dot; the loop starts at 1.
                g.drawLine(repere.X(XY[0]), i1, repere.X(XY[0]), repere.Y(XY[0]));
                g.setColor(Color.BLACK);
                // The dots are 5 pixels wide and centred on the axis height i1.
                g.fillOval(repere.X(XY[0]) - 2, i3, 5, 5);
                for (i = 1; i < indXY; i++) {
                    g.drawLine(repere.X(XY[i - 1]), repere.Y(XY[i - 1]), repere.X(XY[i - 1]), repere.Y(XY[i]));
                    g.drawLine(repere.X(XY[i - 1]), repere.Y(XY[i]), repere.X(XY[i]), repere.Y(XY[i]));
                    g.setColor(Color.YELLOW);
                    g.drawLine(repere.X(XY[i]), repere.Y(XY[i]), repere.X(XY[i]), i1);
                    g.drawLine(repere.X(XY[i]), repere.Y(XY[i]), i2, repere.Y(XY[i]));
                    g.setColor(Color.BLACK);
                    // The two black segments are drawn again after the yellow guides, so the
                    // yellow horizontal at the height of u(i) does not cover them.
                    g.drawLine(repere.X(XY[i - 1]), repere.Y(XY[i - 1]), repere.X(XY[i - 1]), repere.Y(XY[i]));
                    g.drawLine(repere.X(XY[i - 1]), repere.Y(XY[i]), repere.X(XY[i]), repere.Y(XY[i]));
                    g.fillOval(repere.X(XY[i]) - 2, i3, 5, 5);
                }
            }
            GR.drawImage(img, 0, 0, this); // sur canvas
        }

        // méthodes écoutes de la souris MouseMotionListener
        public void mousePressed(MouseEvent e) {   // cas de "capture"
            // pour anticiper un mouseReleased
            X = e.getX();
            Y = e.getY();
            if (unite.deplace = unite.zone(X, Y, repere)) ;
            else if (origine.deplace = origine.zone(X, Y, repere)) ;
        }

        public void mouseDragged(MouseEvent e) {    // bouger un point en pressant
            X = e.getX();
            Y = e.getY();
            unite.bouge(X, Y, repere);
            origine.bouge(X, Y, repere);
            repaint();
        }

        public void mouseReleased(MouseEvent e) {    // relacher point libre
            // Both flags are cleared on release, so a new drag needs a new press inside a zone.
            unite.deplace = origine.deplace = false;
        }

        public void mouseMoved(MouseEvent e) {		// curseur main sur un point libre
            X = e.getX();
            Y = e.getY();
            // The null checks cover mouse movement before the first paint has created the points.
            if (unite != null && unite.zone(X, Y, repere) ||
                    origine != null && origine.zone(X, Y, repere))
                setCursor(new Cursor(Cursor.HAND_CURSOR));
            else
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            // Repainting on every move refreshes the coordinates shown in the corner.
            repaint();
        }

        public void mouseClicked(MouseEvent e) { // ne rien faire
        }

        public void mouseEntered(MouseEvent e) { // ne rien faire
        }

        public void mouseExited(MouseEvent e) { // ne rien faire
        }

    }

    // controles: les contrôles de dialogue utilisateur
    protected class controles extends Panel implements ActionListener {
        static final long serialVersionUID = 260922L;
        int arrond; // nombre de décimales à l'affichage

        double darrond; // pour affichage arrondi
        TextField tfx; // rentre fx
        TextField tu1; // U1
        TextField tauto; // itération montrer
        // boutons du panel de contrôle
        Button ok; // OK
        Button plus; // + (itération)
        Button bauto; // auto itération

        GridBagLayout gbl;
        GridBagConstraints gbc;

        // ajoute un texte label à tf et ajuste
        private TextField ajouttf(String s, int i) {
            Label lbl = new Label(s);
            lbl.setFont(font);
            add(lbl);
            gbl.setConstraints(lbl, gbc);
            TextField tf = new TextField(i);
            tf.setFont(font);
            add(tf);
            gbl.setConstraints(tf, gbc);
            return tf;
        }

        // ajoute un bouton et ce listener et ajuste
        private Button ajoutb(String s) {
            Button b = new Button(s);
            add(b);
            b.setFont(font);
            b.addActionListener(this);
            gbl.setConstraints(b, gbc);
            return b;
        }

        // construction du panel
        public controles() {
            setBackground(couleurfond);
            arrond = 3;
            darrond = 1000;
            gbl = new GridBagLayout();
            gbc = new GridBagConstraints();
            setLayout(gbl);
            tfx = ajouttf("\t\tf (x) =", 20);
            tfx.setText(fx);
            tu1 = ajouttf("\t\tu1 =", 5);
            tu1.setText(Double.toString(u1));
            ok = ajoutb("Ok");
            plus = ajoutb("+");
            tauto = ajouttf("\t\t", 5);
            tauto.setText(Integer.toString(auto));
            bauto = ajoutb("auto");
        }

        // tous ces trucs sont pour OK
        // gérer les TextField en Double
        private double gtf(TextField tf, double x) {
            // x comes back unchanged when the text is not a number; gtfi does the same for
            // integers.
            double y = x;
            try {
                y = Double.parseDouble(tf.getText());
            } catch (NumberFormatException e) {
            }
            return y;
        }

        // gérer les TextField en Integer
        private int gtfi(TextField tf, int i) {
            int a = i;
            try {
                a = Integer.parseInt(tf.getText());
            } catch (NumberFormatException e) {
            }
            return a;
        }

        // ok met à jour le textefield en Double
        private void majtf(TextField tf, double x) {
            tf.setText(Double.toString(x));
        }

        // ok met à jour le textefield en Integer
        private void majtfi(TextField tf, int i) {
            tf.setText(Integer.toString(i));
        }

        // arrondi à l'affichage, par défaut à 3 décimales :  sarrondi(x)=Str(X à 0,001 près)
        public String sarrondi(double d) {
            // This rounds half up to arrond decimals: with arrond 3, 0.12345 gives floor(123.45 +
            // 0.5) / 1000 = 0.123. With arrond 0 or less the value is shown unrounded.
            if (arrond > 0) d = Math.floor(d * darrond + 0.5) / darrond;
            return Double.toString(d);
        }

        // programmation des écoutes du panel de controle
        public void actionPerformed(ActionEvent e) {
            // Any button click cancels a pending automatic run before it starts.
            boolauto = false;
            // Ok and auto restart the sequence from u1 with the current formula; + only adds one
            // term.
            if (e.getSource() == ok || e.getSource() == bauto) {
                // Unparsable text keeps the previous value, and the field is then rewritten with
                // it.
                u1 = gtf(tu1, u1); // mem u1
                auto = gtfi(tauto, auto); // mem auto
                majtf(tu1, u1);
                // mise à jour télescopée !
                auto = gtfi(tauto, auto); // mem auto
                majtfi(tauto, auto);
                // idem pour arrond
                arrond = gtfi(tarrond, arrond);
                majtfi(tarrond, arrond);
                darrond = Math.pow(10, arrond);
                fx = tfx.getText(); // mem fx
                // The formula is analysed again here so that calcp uses the new one.
                draw.analyse(fx); // analyse draw fx
                // premier terme de la suite
                un = u1;
                indXY = 0;
                XY[indXY++] = un; // le 0-ième terme
                stab = sarrondi(un);
                if (e.getSource() == bauto) boolauto = true;
            } else if (e.getSource() == plus) calcp();
            draw.repaint();
            tableau.repaint();
        }

        // un itération dans la suite
        private void calcp() {
            // A term outside the domain of f, or computed after a syntax error, comes back as NaN
            // and is stored as is.
            un = draw.cimage(un); // en mémoire
            stab += "\t" + sarrondi(un); // la table des valeurs construites
            // agrandir XY si nécessaire
            int ol = XY.length;
            // XY doubles when full, from 50 to 100 and so on.
            if (indXY >= ol) {
                double aux[] = new double[ol + ol];
                System.arraycopy(XY, 0, aux, 0, XY.length);
                XY = aux;
            }
            XY[indXY++] = un;
        }


    }

    // table: la table des valeurs de la suite u(n)
    protected class table extends Panel {
        static final long serialVersionUID = 260922L;
        TextArea ta = new TextArea(30, 3);
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        private void addlbl(String s) {
            Label lbl = new Label(s);
            lbl.setFont(font);
            add(lbl);
            gbl.setConstraints(lbl, gbc);
        }

        public table() {
            setBackground(couleurfond);
            // ctrl must already exist here; the suite constructor builds ctrl before tableau.
            stab = ctrl.sarrondi(u1);
            ta = new TextArea(stab, 3, 50, TextArea.SCROLLBARS_HORIZONTAL_ONLY);
            ta.setFont(font);
            setLayout(gbl);
            gbl.setConstraints(ta, gbc);
            addlbl("\tprécision =");
            tarrond = new TextField("3", 3);
            tarrond.setFont(font);
            add(tarrond);
            gbl.setConstraints(tarrond, gbc);
            addlbl("\t\t");
            add(ta);
            gbl.setConstraints(ta, gbc);
        }

        // appelé par repaint
        public void paint(Graphics g) {
            // The text is taken from stab at each repaint, so tableau.repaint refreshes the table.
            ta.setText(stab + "\n");
        }
    }

    /* Entrée de l'application */
    public static void main(String[] args) {
        final int width = 500;
        final int height = 500;
        suite app = new suite();

        JFrame fenetre = new JFrame("suite");
        fenetre.setDefaultCloseOperation(
                JFrame.EXIT_ON_CLOSE);
        fenetre.add(app);

        fenetre.setSize(width, height);
        fenetre.setVisible(true);

    }


}
