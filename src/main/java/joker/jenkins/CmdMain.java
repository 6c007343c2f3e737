/*
 * Launches the tool as a 400 by 300 window at a fixed screen position holding one packaging form,
 * and closing the window ends the JVM with exit status 1.
 */
package joker.jenkins;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class CmdMain {

    public static void main(String[] args) throws Exception {

        JFrame frame = new JFrame("自动打包");
        frame.setSize(400, 300);
        frame.setLocation(500, 280);

        frame.add(new AutoPackage());

        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(1);
            }
        });
        frame.setVisible(true);
    }
}
