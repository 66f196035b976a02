/*
 * Shows a finished video and lets the user play, share or delete it. onCreate takes the video Uri
 * from the "path" extra and a thumbnail bitmap from the "thumb" extra, puts the thumbnail on the
 * play button, and starts loading a banner ad and an interstitial ad. buttonClicked picks the
 * action from the clicked view's id and acts on the stored Uri. The load callback fills the
 * interstitial later, and onBackPressed shows it only if loading has finished by then.
 */
package gr.fenredor.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class ResultActivity extends Activity{


    /**
     * Set in onCreate and read by each button action.
     */
    Uri videoUri;
    private AdView adView;
    /**
     * Null until the asynchronous load succeeds, and set back to null on failure so onBackPressed
     * skips the ad.
     */
    InterstitialAd interstitialAd;


    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getString(R.string.interstitial_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        ResultActivity.this.interstitialAd=null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        ResultActivity.this.interstitialAd=ad;
                    }
                }
        );

    }

    private void shareVideo(Uri vid) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM, vid);
            // The type is fixed to video/mp4 whatever the Uri points to.
            share.setType("video/mp4");
            share.putExtra(Intent.EXTRA_SUBJECT, "A video");
            share.putExtra(Intent.EXTRA_TEXT, "Made by \n https://play.google.com/store/apps/details?id=" + this.getApplicationContext().getPackageName());
            // An exception while building or starting the chooser ends in a short toast instead of
            // a crash.
            this.startActivity(Intent.createChooser(share, "share"));
        } catch (Exception e) {
            Toast.makeText(this, "An Unexpected error occured", Toast.LENGTH_SHORT).show();
        }
    }

    public void buttonClicked(View v) {
        Uri path = videoUri;
        if (v.getId() == R.id.play) {
            try {
                Intent vt = new Intent(Intent.ACTION_VIEW);
                vt.setDataAndType(path, "video/*");
                // The grant flags let the chosen viewer open the content Uri without holding its
                // own permission.
                vt.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivity(vt);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.share) {
            shareVideo(path);
        } else if (v.getId() == R.id.delete) {
            int deleted = 0;
            try {
                // delete returns the number of removed rows; if it throws, deleted stays 0 and the
                // failure toast is shown.
                deleted = getContentResolver().delete(videoUri, null, null);
            } catch (Exception e) {
                e.printStackTrace();

            }
            // Only a delete that removed the entry is told as done.
            Toast.makeText(this, deleted > 0 ? "file deleted" : "could not delete file", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onBackPressed() {
        if(interstitialAd!=null){
            interstitialAd.show(this);
        }

        // super.onBackPressed runs whether or not the ad was shown, so the screen closes either
        // way.
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_result);

        try{
        adView = findViewById(R.id.adview);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

        }catch (Exception e){
            // A missing ad view or failed request is only printed, so the rest of the screen still
            // sets up.
            e.printStackTrace();
        }

        loadInterstitial();

        Bundle extras = getIntent().getExtras();
        // "path" and "thumb" are the keys VideoActivity puts on the intent that opens this screen.
        videoUri = extras.getParcelable("path");

        Bitmap preview= extras.getParcelable("thumb");

        try{
            ImageView playButton=findViewById(R.id.play);
            playButton.setImageBitmap(preview);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
