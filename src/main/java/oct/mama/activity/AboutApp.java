/*
 * Shows the app's about screen: onCreate fills the version label from
 * ConnectUtils.getCurrentVersion() through a formatted string resource and makes the two agreement
 * entries clickable, and onClick opens the matching agreement page in CommonWebView.
 */
package oct.mama.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.text.MessageFormat;

import oct.mama.R;
import oct.mama.utils.ConnectUtils;

public class AboutApp extends BaseMamaActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutapp);
        findViewById(R.id.useRule).setOnClickListener(this);
        findViewById(R.id.privacy_rule).setOnClickListener(this);

        TextView version = (TextView) findViewById(R.id.version);
        version.setText(MessageFormat.format(getString(R.string.version),
                ConnectUtils.getCurrentVersion()));

        setTitle(R.string.About);
    }

    @Override
    public void onClick(View v) {
        // Both cases build the same kind of intent and differ only in the relative path handed to
        // ConnectUtils.getUrlByRelativePath; the page address reaches CommonWebView in the "url"
        // extra. Ids other than the two registered views fall through and start nothing.
        Intent it = null;

        switch (v.getId()) {

            case R.id.useRule:
                it = new Intent(AboutApp.this, CommonWebView.class);
                it.putExtra("url", ConnectUtils.getUrlByRelativePath("/index.php?m=App&c=Utils&a=render&view=use_agreement"));
                startActivity(it);
                break;
            case R.id.privacy_rule:
                it = new Intent(AboutApp.this, CommonWebView.class);
                it.putExtra("url", ConnectUtils.getUrlByRelativePath("/index.php?m=App&c=Utils&a=render&view=privacy_agreement"));
                startActivity(it);
                break;
        }
    }
}
