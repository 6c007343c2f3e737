/*
 * Builds a Swing form that starts a remote parameterised build: the user picks one of two
 * projects, types a version name and code, and ticks a release flag. The confirm button turns
 * these into a build-trigger URL and opens it in the system browser. The form state lives in the
 * checkbox and text-field fields, and the button handler reads them only at click time. Each row
 * is wrapped by addView in its own flow panel and stacked vertically.
 */
package joker.jenkins;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;
import java.net.URLEncoder;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 打包程序
 */
@SuppressWarnings("serial")
public class AutoPackage extends JPanel implements ActionListener {
    JCheckBox aman, wood = new JCheckBox("小鹿");
    JCheckBox releaseCheck;   //是否打release包

    JTextField versionName;//输入版本号
    JTextField versionCode;//输入识别码

    JLabel tips;

    JButton mConfirm;

    public AutoPackage() {
        aman = new JCheckBox("坏男孩");

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(wood);
        buttonPanel.add(Box.createRigidArea(new Dimension(60, 0)));
        buttonPanel.add(aman);
        addView(buttonPanel);

        // The two listeners each clear the other box, so clicks leave at most one project ticked,
        // though both can still be clear.
        wood.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                aman.setSelected(false);
            }
        });

        aman.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                wood.setSelected(false);
            }
        });

        releaseCheck = new JCheckBox("是否打release包");
        releaseCheck.setSelected(false);

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        addView(releaseCheck);

        JLabel ver = new JLabel("versionName(版本号)：");
        versionName = new JTextField("");
        versionName.setPreferredSize(new Dimension(150, 30));
        addView(ver, versionName);

        JLabel code = new JLabel("versionCode(识别码)：");
        // The code field starts at "0" while the name field starts empty, so an untouched form
        // sends VERSION_CODE=0 and an empty VERSION_NAME.
        versionCode = new JTextField("0");
        versionCode.setPreferredSize(new Dimension(150, 30));
        addView(code, versionCode);

        tips = new JLabel("准备打包");
        tips.setForeground(Color.gray);
        addView(tips);

        mConfirm = new JButton();

        mConfirm.setSize(new Dimension(100, 32));
        mConfirm.addActionListener(this);
        mConfirm.setText("自动打包");
        mConfirm.setVisible(true);

        addView(mConfirm);
    }

    public void actionPerformed(ActionEvent e) {
        try {
            // Once a build is launched the button stays disabled, because only the no-project
            // branch re-enables it.
            mConfirm.setEnabled(false);
            tips.setForeground(Color.RED);
            // The server base comes from the jenkins.url system property when set, otherwise from
            // the built-in default.
            String jenkins = System.getProperty("jenkins.url", "http://192.168.31.19:8080");

            // wood is tested first, and the two branches differ only in the job path and token.
            if (wood.isSelected()) {
                tips.setText("已经开始打包，没成功请退出重试\n" +
                        "  code= " + versionCode.getText() + "  \n name = " + versionName.getText());

                // Both text fields are URL-encoded as UTF-8 so spaces or ampersands cannot break
                // the query, and the release flag is appended as the literal true or false; for
                // example, name "1.2 beta", code 12 and release unticked give
                // VERSION_NAME=1.2+beta&VERSION_CODE=12&RELEASE_PACKAGE=false.
                String url = jenkins + "/job/wood/buildWithParameters?token=WOOD_BUILD_TOKEN&VERSION_NAME=" + URLEncoder.encode(versionName.getText(), "UTF-8") + "&VERSION_CODE=" + URLEncoder.encode(versionCode.getText(), "UTF-8") + "&RELEASE_PACKAGE=" + releaseCheck.isSelected();
                openUrl(url);

                System.out.println(url);
            } else if (aman.isSelected()) {
                tips.setText("已经开始打包，没成功请退出重试\n" +
                        "  code= " + versionCode.getText() + "  \n name = " + versionName.getText());

                String url = jenkins + "/job/melkor/buildWithParameters?token=MELKOR_BUILD_TOKEN&VERSION_NAME=" + URLEncoder.encode(versionName.getText(), "UTF-8") + "&VERSION_CODE=" + URLEncoder.encode(versionCode.getText(), "UTF-8") + "&RELEASE_PACKAGE=" + releaseCheck.isSelected();
                openUrl(url);

                System.out.println(url);
            } else {
                mConfirm.setEnabled(true);
                tips.setText("请选择项目");
            }


        } catch (Exception e1) {
            // Any failure here is only printed, and the button is not re-enabled.
            e1.printStackTrace();
        }
    }

    /**
     * Opens the URL in the default browser. When browsing is unsupported nothing happens and no
     * message is shown, and failures from the desktop lookup or the browse call are only printed.
     */
    private void openUrl(String url) {
        try {
            URI uri = URI.create(url);
            Desktop dp = Desktop.getDesktop();
            if (dp.isSupported(Desktop.Action.BROWSE)) {
                dp.browse(uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the given components side by side on one FlowLayout row and appends that row to this
     * panel's vertical stack.
     */
    public void addView(Component... views) {
        JPanel select = new JPanel();
        select.setLayout(new FlowLayout());
        for (Component view : views) {
            select.add(view);
        }
        add(select);
    }
}
