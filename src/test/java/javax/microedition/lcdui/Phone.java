package javax.microedition.lcdui;

import java.io.File;
import java.util.Vector;

import org.microemu.app.Headless;

import solvofen.QuickIDMIDlet;
import solvofen.screens2.TrialCanvas;

/**
 * Test helper: starts QuickIDMIDlet in MicroEmulator (headless) and drives its screens through
 * their commands and listeners, as the emulator's soft keys do.
 */
public class Phone {

    static final long TIMEOUT = 30000;

    /** A start with the record stores in memory: a new device. */
    public static void start() {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "solvofen.QuickIDMIDlet"});
    }

    /** A start whose record stores persist in the folder, across JVMs. */
    public static void start(File home) {
        System.setProperty("user.home", home.getAbsolutePath());
        Headless.main(new String[] {"--rms", "file", "--appclassloader", "system",
                "solvofen.QuickIDMIDlet"});
    }

    /**
     * Runs the script (a Runnable) in a JVM of its own, on a start with the stores in the folder:
     * an earlier start of the same device.
     */
    public static void earlierStart(File home, Class script) throws Exception {
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"),
                Phone.class.getName(), home.getAbsolutePath(), script.getName())
                .redirectErrorStream(true).redirectOutput(new File(home, "earlier-start.log")).start();
        if (!p.waitFor(120, java.util.concurrent.TimeUnit.SECONDS) || p.exitValue() != 0) {
            p.destroyForcibly();
            throw new AssertionError("earlier start failed, see " + home + "/earlier-start.log");
        }
    }

    public static void main(String[] args) {
        try {
            start(new File(args[0]));
            ((Runnable) Class.forName(args[1]).newInstance()).run();
            System.exit(0);
        } catch (Throwable e) {
            e.printStackTrace();
            System.exit(1);
        }
    }

    /** A first start: Try Demo and a blank password lead to the category list. */
    public static List openCategoryList() {
        start();
        return setPassword("");
    }

    /** Try Demo on a first start, and the password set: the category list. */
    public static List setPassword(String password) {
        press(waitFor(TrialCanvas.class), "Try Demo");
        Form form = (Form) waitFor("Set password");
        ((TextField) form.get(0)).setString(password);
        ((TextField) form.get(1)).setString(password);
        press(form, "Done");
        return (List) waitFor("SolvoFen Category List");
    }

    /** Try Demo on a later start, and the password entered. */
    public static Form enterPassword(String password) {
        press(waitFor(TrialCanvas.class), "Try Demo");
        Form form = (Form) waitFor("Password");
        ((TextField) form.get(1)).setString(password);
        press(form, "Done");
        return form;
    }

    public static Displayable current() {
        Display display = QuickIDMIDlet.getDisplay();
        return display == null ? null : display.getCurrent();
    }

    /** Waits for the current screen with this title (an Alert's text counts as its title). */
    public static Displayable waitFor(String title) {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (System.currentTimeMillis() < end) {
            Displayable d = current();
            if (d != null && (title.equals(d.getTitle())
                    || d instanceof Alert && title.equals(((Alert) d).getString()))) {
                return d;
            }
            pause(20);
        }
        throw new AssertionError("screen '" + title + "' not shown; current: " + describe(current()));
    }

    public static Displayable waitFor(Class type) {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (System.currentTimeMillis() < end) {
            if (type.isInstance(current())) {
                return current();
            }
            pause(20);
        }
        throw new AssertionError(type.getName() + " not shown; current: " + describe(current()));
    }

    public static String[] commands(Displayable d) {
        Vector commands = d.getCommands();
        String[] labels = new String[commands.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = ((Command) commands.elementAt(i)).getLabel();
        }
        return labels;
    }

    /** Presses the command with this label on the screen, as its soft key does. */
    public static void press(Displayable d, String label) {
        Vector commands = d.getCommands();
        for (int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            if (c.getLabel().equals(label)) {
                d.getCommandListener().commandAction(c, d);
                return;
            }
        }
        throw new AssertionError("no command '" + label + "' on " + describe(d));
    }

    /** Selects the row of a list, as the fire key does. */
    public static void select(List list, String row) {
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).trim().equals(row)) {
                list.setSelectedIndex(i, true);
                list.getCommandListener().commandAction(List.SELECT_COMMAND, list);
                return;
            }
        }
        throw new AssertionError("no row '" + row + "' in " + describe(list));
    }

    /** Picks an entry of a choice group on a form, as the user does. */
    public static void choose(Form form, ChoiceGroup group, int index) {
        group.setSelectedIndex(index, true);
        form.itemStateListener.itemStateChanged(group);
    }

    /** Types into a text field of a form. */
    public static void type(Form form, TextField field, String text) {
        field.setString(text);
        form.itemStateListener.itemStateChanged(field);
    }

    public static String[] rows(List list) {
        String[] rows = new String[list.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = list.getString(i).trim();
        }
        return rows;
    }

    /** The text that the canvas draws. */
    public static String painted(Canvas canvas) {
        final StringBuffer text = new StringBuffer();
        Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
        final Graphics screen = image.getGraphics();
        canvas.paint(new Graphics() {
            public void drawString(String s, int x, int y, int anchor) {
                text.append(s).append('\n');
            }
            public void drawImage(Image img, int x, int y, int anchor) {
                screen.drawImage(img, x, y, anchor);
            }
            public void fillRect(int x, int y, int w, int h) {
            }
            public int getColor() {
                return 0;
            }
            public void setColor(int rgb) {
            }
            public void setFont(Font font) {
            }
        });
        return text.toString();
    }

    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static String describe(Displayable d) {
        return d == null ? "none" : d.getClass().getName() + " '" + d.getTitle() + "'";
    }
}
