/*
 * Chooses a title and body string pair by an exact, case-sensitive match on the extra. A missing
 * extra or any other value falls back to the about-us pair.
 */
package com.syrolia.itranscript360.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syrolia.itranscript360.R;

/**
 * Shows the page the extra "pageType" names: "Privacy", "Faq" or "AboutUs".
 */
public class AboutUs extends AppCompatActivity {

    private TextView txt_page_title, txt_page_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        txt_page_title = findViewById(R.id.txt_page_title);
        txt_page_text = findViewById(R.id.txt_page_text);

        // getStringExtra gives null when the extra is absent. Calling equals on the constant,
        // rather than on pageType, keeps that case from throwing and sends it to the default
        // branch.
        String pageType = getIntent().getStringExtra("pageType");
        if ("Privacy".equals(pageType)) {
            txt_page_title.setText(R.string.privacy_title);
            txt_page_text.setText(R.string.privacy_text);
        } else if ("Faq".equals(pageType)) {
            txt_page_title.setText(R.string.faq_title);
            txt_page_text.setText(R.string.faq_text);
        } else {
            txt_page_title.setText(R.string.about_us_title);
            txt_page_text.setText(R.string.about_us_text);
        }
    }
}
