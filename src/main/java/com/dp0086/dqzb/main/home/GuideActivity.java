/*
 * Steps the user through a chain of full-screen guide images and then opens Main_Fa. Each tap
 * swaps the content view to the next layout and registers this activity as click listener on the
 * new image, so onClick handles guide1, guide3, guide4 and guide5 in that order.
 */
package com.dp0086.dqzb.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.util.CommentActivity;

public class GuideActivity extends CommentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_one);
        ImageView guide1 = (ImageView) findViewById(R.id.guide1);
        guide1.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guide1:
                setContentView(R.layout.guide_three);
                ImageView guide3 = (ImageView) findViewById(R.id.guide3);
                guide3.setOnClickListener(this);
                break;
            case R.id.guide3:
                setContentView(R.layout.guide_four);
                ImageView guide4 = (ImageView) findViewById(R.id.guide4);
                guide4.setOnClickListener(this);
                break;
            case R.id.guide4:
                setContentView(R.layout.guide_five);
                ImageView guide5 = (ImageView) findViewById(R.id.guide5);
                guide5.setOnClickListener(this);
                break;
            case R.id.guide5:
                startActivity(new Intent(this, Main_Fa.class));
                // finish removes the guide from the back stack, so Back from Main_Fa does not
                // return to the last guide image.
                finish();

                break;

        }
    }

}
