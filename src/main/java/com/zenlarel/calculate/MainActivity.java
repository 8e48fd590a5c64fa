/*
 * Gates entry to the app behind a username and password kept in the "credentials"
 * SharedPreferences file. onCreate reads the stored password once. If it is empty, the screen acts
 * as sign-up: it opens HelpActivity, shows a welcome dialog and saves the entered pair after
 * confirmation. Otherwise it acts as login: it locks the username field to the stored name and
 * compares the typed password. Both paths run validateCredentials first and call finish before
 * starting MainPageActivity, so Back from the main page does not return here. AboutUs builds a
 * dialog whose rows open a Telegram channel or a website.
 */
package com.zenlarel.calculate;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlarel.myapplication.R;

public class MainActivity extends AppCompatActivity {

    /**
     * These views are bound in onCreate. validateCredentials reads the two layouts through its
     * activity argument, so they must be set before it is called.
     */
    public TextInputLayout usernameLayout;
    public TextInputLayout passwordLayout;
    public EditText usernameField;
    public EditText passwordField;
    public Button loginButton;

    /**
     * Emptiness of both values is checked before either length rule, so the first failing rule
     * wins and only one layout gets an error. For username "abc" and password "", the error is the
     * empty-field message on passwordLayout, not the four-character message on usernameLayout.
     * Returns true only when both values have at least four characters. On false it has already
     * set the error text on the matching layout. Callers must pass non-null strings.
     */
    @SuppressWarnings({"ConstantConditions", "SameParameterValue"})
    public static boolean validateCredentials(MainActivity activity, String username, String password) {
        String errorString = "";
        TextInputLayout inputLayout = null;
        if (username.isEmpty()) {
            errorString = activity.getResources().getString(R.string.please_compelete);
            inputLayout = activity.usernameLayout;
        } else if (password.isEmpty()) {
            errorString = activity.getResources().getString(R.string.please_compelete);
            inputLayout = activity.passwordLayout;
        } else {
            if (username.length() < 4) {
                errorString = activity.getResources().getString(R.string.usrename_4char);
                inputLayout = activity.usernameLayout;
            } else if (password.length() < 4) {
                errorString = activity.getResources().getString(R.string.password_4char);
                inputLayout = activity.passwordLayout;
            } else
                return true;

        }
        // Every branch that reaches this point has assigned inputLayout; only the success path
        // returns before it.
        inputLayout.setError(errorString);
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences credentials =
                getApplicationContext().
                        getSharedPreferences("credentials", MODE_PRIVATE);
        // An empty stored password, including the default when the key was never written, is what
        // selects the first-run branch below.
        final String savedPassword = credentials.getString("password", "");
        setContentView(R.layout.activity_main);

        // Fetch views
        usernameField = (EditText) findViewById(R.id.username);
        passwordField = (EditText) findViewById(R.id.password);
        loginButton = (Button) findViewById(R.id.btnlogin);
        usernameLayout = (TextInputLayout) findViewById(R.id.userinput);
        passwordLayout = (TextInputLayout) findViewById(R.id.passinput);
        LinearLayout loginRoot = (LinearLayout) findViewById(R.id.login_root);


        //If it's the first run of app
        if (savedPassword.equals("")) {

            //Show help
            Intent i = new Intent(this, HelpActivity.class);
            i.putExtra("home", 1);
            // HelpActivity opens on top of this screen, so the sign-up dialog built next is
            // waiting here when the user comes back.
            startActivity(i);

            loginButton.setText(getResources().getString(R.string.sign_up_btn));
            String sign_up_title = getResources().getString(R.string.hello_dialog_title);
            String sign_up_content = getResources().getString(R.string.first_help);
            final Dialog ok_dialog = new Dialog(this);
            ok_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ok_dialog.setContentView(R.layout.ok_cancel_dialog);
            // The dialog cannot be cancelled, so Back or an outside tap does nothing; with the
            // cancel button hidden below, OK is the only way to close it.
            ok_dialog.setCancelable(false);
            TextView title = (TextView) ok_dialog.findViewById(R.id.ok_dialog_title);
            TextView content = (TextView) ok_dialog.findViewById(R.id.ok_cancel_content);
            Button btn_ok = (Button) ok_dialog.findViewById(R.id.ok_dialog_ok);
            Button btn_cancel = (Button) ok_dialog.findViewById(R.id.ok_dialog_cancel);
            LinearLayout ok_dialog_root = (LinearLayout) ok_dialog.findViewById(R.id.ok_dialog_root);
            app.util.ReportHelper.applyFont(ok_dialog_root, this);
            title.setText(sign_up_title);
            content.setText(sign_up_content);
            btn_cancel.setVisibility(View.GONE);
            btn_ok.setOnClickListener(new app.core.DialogDismissListener(this, ok_dialog));
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trimmed text is validated, so surrounding spaces do not count toward the
                    // four-character minimum: " ab " is rejected as too short.
                    String username = usernameField.getText().toString().trim();
                    String password = passwordField.getText().toString().trim();
                    if (validateCredentials(MainActivity.this, username, password)) {
                        // This second dialog shadows the welcome dialog's name and confirms
                        // sign-up. Its OK handler is the only place the credentials are written.
                        final Dialog ok_dialog = new Dialog(MainActivity.this);
                        ok_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        ok_dialog.setContentView(R.layout.ok_cancel_dialog);
                        ok_dialog.setCancelable(false);

                        TextView title = (TextView) ok_dialog.findViewById(R.id.ok_dialog_title);
                        TextView content = (TextView) ok_dialog.findViewById(R.id.ok_cancel_content);
                        Button btn_ok = (Button) ok_dialog.findViewById(R.id.ok_dialog_ok);
                        Button btn_cancel = (Button) ok_dialog.findViewById(R.id.ok_dialog_cancel);
                        LinearLayout ok_dialog_root = (LinearLayout) ok_dialog.findViewById(R.id.ok_dialog_root);
                        app.util.ReportHelper.applyFont(ok_dialog_root, MainActivity.this);
                        title.setText(getResources().getString(R.string.sign_up_done));
                        content.setText(getResources().getString(R.string.sign_up_notice));
                        btn_cancel.setVisibility(View.INVISIBLE);
                        ok_dialog.show();
                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ok_dialog.dismiss();
                                // The fields are read again at OK time and trimmed the same way as
                                // during validation. apply updates the preferences in memory at
                                // once and writes them to disk in the background, so the next
                                // launch finds a non-empty password and takes the login path.
                                SharedPreferences.Editor editor = getSharedPreferences("credentials", MODE_PRIVATE).edit();
                                editor.putString("password", passwordField.getText().toString().trim());
                                editor.putString("username", usernameField.getText().toString().trim());
                                editor.apply();
                                Intent i = new Intent(MainActivity.this, MainPageActivity.class);
                                // Finishing before starting the main page removes this screen from
                                // the back stack.
                                finish();
                                startActivity(i);
                            }
                        });
                    }
                }
            });
            ok_dialog.show();
        } else {
            // Login path: the stored username is shown in a disabled, greyed field, so only the
            // password is typed on later launches.
            final String savedUsername = credentials.getString("username", "");
            passwordField.requestFocus();
            usernameField.setText(savedUsername);
            usernameField.setEnabled(false);
            usernameField.setTextColor(getResources().getColor(R.color.inactive_edittext));

            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears errors left by an earlier tap before validating again.
                    usernameLayout.setError("");
                    passwordLayout.setError("");
                    passwordLayout.setError("");
                    // The username passed to validation is a constant that passes both username
                    // rules, so only the password's empty and four-character rules can fail here.
                    String username = "1111";
                    String password = passwordField.getText().toString();
                    if (validateCredentials(MainActivity.this, username, password)) {
                        // If the password is correct
                        if (savedPassword.equals(passwordField.getText().toString())) {
                            Intent i = new Intent(MainActivity.this, MainPageActivity.class);
                            finish();
                            startActivity(i);
                        } else {
                            // A wrong password brings up an error dialog whose OK button only
                            // dismisses it, leaving the user on this screen to try again.
                            final Dialog ok_dialog = new Dialog(MainActivity.this);
                            ok_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            ok_dialog.setContentView(R.layout.ok_cancel_dialog);
                            ok_dialog.setCancelable(false);
                            TextView title = (TextView) ok_dialog.findViewById(R.id.ok_dialog_title);
                            TextView content = (TextView) ok_dialog.findViewById(R.id.ok_cancel_content);
                            Button btn_ok = (Button) ok_dialog.findViewById(R.id.ok_dialog_ok);
                            Button btn_cancel = (Button) ok_dialog.findViewById(R.id.ok_dialog_cancel);
                            LinearLayout ok_dialog_root = (LinearLayout) ok_dialog.findViewById(R.id.ok_dialog_root);
                            app.util.ReportHelper.applyFont(ok_dialog_root, MainActivity.this);
                            title.setText(getResources().getString(R.string.error));
                            content.setText(getResources().getString(R.string.wrong_input));
                            btn_cancel.setVisibility(View.INVISIBLE);
                            ok_dialog.show();

                            btn_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ok_dialog.dismiss();
                                }
                            });
                        }
                    }
                }
            });
        }

        // Fonts are applied after both branches, so they cover whichever path ran. The two
        // TextInputLayouts also get the Sans.ttf asset typeface set on them directly.
        app.util.ReportHelper.applyFont(this);
        app.util.ReportHelper.applyBoldFont(new TextView[]{loginButton}, this);
        usernameLayout.setTypeface(Typeface.createFromAsset(getAssets(), "Sans.ttf"));
        passwordLayout.setTypeface(Typeface.createFromAsset(getAssets(), "Sans.ttf"));

    }

    /**
     * Builds and shows the About dialog. It takes a View to fit the click-handler signature, but
     * the parameter is never read.
     */
    @SuppressWarnings("UnusedParameters")
    public void AboutUs(View v) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.about_us);
        LinearLayout about_root = (LinearLayout) dialog.findViewById(R.id.about_us_root);
        LinearLayout llTelegram = (LinearLayout) dialog.findViewById(R.id.open_telegram);
        LinearLayout llSite = (LinearLayout) dialog.findViewById(R.id.open_site);
        TextView ar = (TextView) dialog.findViewById(R.id.about_us_arabic);
        app.util.ReportHelper.applyFont(about_root, this);

        app.util.ReportHelper.applyArabicFont(new TextView[]{ar}, this);
        llTelegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    getPackageManager().getPackageInfo("org.telegram.messenger", 0);  // Check for messenger telegram
                } catch (Exception e) {
                    try {
                        getPackageManager().getPackageInfo("org.thunderdog.challegram", 0); // Cherck for challegram telegram
                    } catch (Exception e2) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://www.telegram.me/SampleChannel"))); // If no telegram, just open URL
                        return;
                    }
                }
                // Opening telegram
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("tg://resolve?domain=SampleChannel")));
                } catch (Exception ignore) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.telegram.me/SampleChannel"))); // If no telegram, just open URL
                }

            }
        });
        llSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the site in whichever app handles http links.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://website.example")));
            }
        });
        dialog.show();
    }


}
