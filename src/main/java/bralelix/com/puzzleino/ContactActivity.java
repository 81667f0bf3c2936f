/*
 * Contact screen where each tapped contact view opens one channel: a web page in a browser, the
 * Instagram app with a web fallback, or an email composer. clickToLink picks the target from the
 * view id.
 */
package bralelix.com.puzzleino;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

public class ContactActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        menu();
        viewTitlesActivity(getResources().getString(R.string.help_title));
    }

    public void clickToLink(View view){
        // An empty value means no browser launch; the Instagram and email branches start their own
        // activities and leave this empty.
        String linkWebPage = "";
        switch (view.getId()){
            case R.id.contactTelegramP:
                linkWebPage = "https://telegram.me/sampleaccount";
                break;
            case R.id.contactInstagramP:
                goToInstagram("http://instagram.com/_u/sampleaccount","http://instagram.com/sampleaccount");
                break;
            case R.id.contactEmailP:
                openGmail("contact@mail.example");
                break;
            case R.id.contactSiteP:
                linkWebPage = "https://site.example";
                break;
        }
        if (!linkWebPage.isEmpty()){
            Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(linkWebPage));
            startActivity(browse);
        }
    }

    /**
     * Limits the Intent to the Instagram app package. If that app is not installed,
     * ActivityNotFoundException is caught and the web link opens in any viewer instead.
     */
    private void goToInstagram(String appLink,String webLink) {
        Uri uri = Uri.parse(appLink);
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);
        instagramIntent.setPackage("com.instagram.android");
        try {
            startActivity(instagramIntent);
        }catch(ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webLink)));
        }
    }

    private void openGmail(String gmailAddress){
        // ACTION_SENDTO with a mailto URI restricts the chooser to email apps, and the subject is
        // filled in beforehand.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts( "mailto",gmailAddress, null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "subject");
        startActivity(Intent.createChooser(emailIntent, null));
    }
}
