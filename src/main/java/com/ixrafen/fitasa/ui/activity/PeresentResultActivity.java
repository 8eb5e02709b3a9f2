/*
 * Shows the outcome of a class check: the gym name, the class name, and a success or failure
 * image, colour and text. onCreate must call initObject before setValue, because setValue writes
 * to the views that initObject looks up.
 */
package com.ixrafen.fitasa.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.ixrafen.fitasa.R;

public class PeresentResultActivity extends AppCompatActivity {
    private TextView tv_gymname;
    private TextView tv_classname;
    private TextView tv_result;
    private ImageView iv_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peresent_result);
        initObject();
        setValue();

    }

    private void initObject() {
        tv_gymname=findViewById(R.id.PR_txtgymname);
        tv_classname=findViewById(R.id.PR_txtclassname);
        tv_result=findViewById(R.id.PR_txtresult);
        TextView tv_timenow=findViewById(R.id.PR_txttimenow);
        iv_result=findViewById(R.id.PR_ivresult);
    }

    private void setValue() {
        Intent intent= getIntent();
        String gymname=intent.getStringExtra("gymName");
        String classname=intent.getStringExtra("className");
        // The status falls back to -1 when the extra is missing; any value other than 0 or 1
        // leaves the result image, colour and text as the layout defines them.
        int resultStatus=intent.getIntExtra("status",-1);
        tv_gymname.setText(gymname);
        tv_classname.setText(classname);
        // 0 selects the success drawable, colour and haspurchase string; 1 selects the failed
        // drawable, colour and hasnotpurchase string.
        if(resultStatus==0) {
            iv_result.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_success));
            tv_result.setTextColor(ContextCompat.getColor(this, R.color.color_present_success));
            tv_result.setText(getString(R.string.haspurchase));
        }else if(resultStatus==1){
            iv_result.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_failed));
            tv_result.setTextColor(ContextCompat.getColor(this, R.color.color_present_failed));
            tv_result.setText(getString(R.string.hasnotpurchase));
        }

    }
}
