/*
 * Drives an AutoPackage panel through its controls and checks the build URL it prints, its confirm
 * button and its tips text. Standard output goes to an in-memory buffer during each test, so the
 * printed URL can be compared as a string.
 */
package joker.jenkins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AutoPackageTest {
    String jenkins = System.getProperty("jenkins.url");
    /**
     * JUnit builds a new instance for each test, so each test gets a fresh panel and an empty
     * buffer.
     */
    AutoPackage panel = new AutoPackage();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream stdout = System.out;

    @Before
    public void captureOutput() {
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void restoreOutput() {
        System.setOut(stdout);
    }

    @Test
    public void buildWood() {
        panel.wood.doClick();
        panel.versionName.setText("1.2 beta");
        panel.versionCode.setText("12");
        panel.releaseCheck.doClick();
        panel.mConfirm.doClick();

        // The space in 1.2 beta is expected as +, and the clicked release box as true.
        assertEquals(jenkins + "/job/wood/buildWithParameters?token=WOOD_BUILD_TOKEN"
                + "&VERSION_NAME=1.2+beta&VERSION_CODE=12&RELEASE_PACKAGE=true", out.toString().trim());
        assertFalse(panel.mConfirm.isEnabled());
        assertTrue(panel.tips.getText().startsWith("已经开始打包"));
    }

    @Test
    public void buildMelkorClearsWood() {
        panel.wood.doClick();
        panel.aman.doClick();
        panel.versionName.setText("2.0");
        panel.mConfirm.doClick();

        // No version code was typed, yet 0 is expected, and the release box was never clicked,
        // giving false.
        assertEquals(jenkins + "/job/melkor/buildWithParameters?token=MELKOR_BUILD_TOKEN"
                + "&VERSION_NAME=2.0&VERSION_CODE=0&RELEASE_PACKAGE=false", out.toString().trim());
        assertFalse(panel.wood.isSelected());
    }

    @Test
    public void noProjectSendsNothing() {
        panel.mConfirm.doClick();

        assertEquals("请选择项目", panel.tips.getText());
        assertTrue(panel.mConfirm.isEnabled());
        assertEquals("", out.toString());
    }
}
