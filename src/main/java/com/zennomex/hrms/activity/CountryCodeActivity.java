/*
 * Shows the country_codes string array as a list and returns the tapped entry's dial code in
 * "param2". Open it through startActivity so the title extra and request code are both set.
 */
package com.zennomex.hrms.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennomex.hrms.R;

/**
 * 选择国家和地区代码，答RESULT_OK，"param2"为区号
 */
public class CountryCodeActivity extends Activity implements AdapterView.OnItemClickListener {
    private String[] countryCodes;

    /**
     * Results arrive in the caller's onActivityResult under req.
     */
    public static void startActivity(Activity activity, String title, int req) {
        Intent intent = new Intent(activity, CountryCodeActivity.class);
        intent.putExtra("title", title);
        activity.startActivityForResult(intent, req);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_aty_country_code);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving without a choice sets no result, so the caller gets RESULT_CANCELED.
                finish();
            }
        });
        // The array is kept so the click handler can map a position back to its string.
        countryCodes = getResources().getStringArray(R.array.country_codes);
        ListView listView = findViewById(R.id.lv_country_code);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, countryCodes));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String item = countryCodes[position];
        // The code is whatever follows the last space. For example, an entry ending in " +86"
        // yields "+86". An entry with no space is returned whole, because lastIndexOf gives -1 and
        // substring(0) is the full string.
        setResult(RESULT_OK, new Intent().putExtra("param2", item.substring(item.lastIndexOf(' ') + 1)));
        finish();
    }
}
