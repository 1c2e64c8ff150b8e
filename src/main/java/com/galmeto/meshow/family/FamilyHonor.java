/*
 * Shows six family ranking values passed as Intent int extras, each defaulting to -1 when absent.
 * onCreate reads the extras before initViews, which fills three rows of the kk_family_honor
 * layout. Each row holds two cells, each made of an icon, a type label and a rank text, so a
 * RankPair bundles the two RankItemHolder cells of one row. Page visits and back presses are
 * reported through RemarkReporter.
 */
package com.galmeto.meshow.family;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.tencent.tmgp.meshow.R;

public class FamilyHonor extends BaseActivity
{	
	private int consumeRank;
	private int popularityRank;
	
	private int medalRank;
	private int totalLiveRank;
	
	private int crownCountRank;
	private int diamondCountRank;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_family_honor);
		
		// Extras are read first because initViews formats these fields into text.
		readRanksFromIntent();
		initViews();
	}
	
	@Override
	protected void onResume()
	{		
		super.onResume();
		RemarkReporter.insertNormalPage(this, "125", "99");
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		RemarkReporter.insertNormalPage(this, "125", "97");
	}
	
	private void readRanksFromIntent()
	{
		// A missing extra gives -1, which is formatted like any other rank.
		consumeRank = getIntent().getIntExtra("consumeRank", -1);
		popularityRank = getIntent().getIntExtra("popularityRank", -1);
		medalRank = getIntent().getIntExtra("medalRank", -1);
		totalLiveRank = getIntent().getIntExtra("totalLiveRank", -1);
		crownCountRank = getIntent().getIntExtra("crownCountRank", -1);
		diamondCountRank = getIntent().getIntExtra("diamondCountRank", -1);
	}
	
	private void initViews()
	{
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.title_family_honor);
		((ImageView) findViewById(R.id.left_bt)).setOnClickListener(new HonorCloseListener(this));
		findViewById(R.id.right_bt).setVisibility(View.GONE);
		
		RankPair rankItem1 = new RankPair();
		// Each row view (item, item2, item3) reuses the same child ids, so lookups are scoped to
		// the row. icon, type and rank form the left cell; icon2, type2 and rank2 form the right
		// cell.
		rankItem1.first.icon = (ImageView)findViewById(R.id.item).findViewById(R.id.icon);
		rankItem1.first.type = (TextView)findViewById(R.id.item).findViewById(R.id.type);
		rankItem1.first.rank = (TextView)findViewById(R.id.item).findViewById(R.id.rank);
		rankItem1.second.icon = (ImageView)findViewById(R.id.item).findViewById(R.id.icon2);
		rankItem1.second.type = (TextView)findViewById(R.id.item).findViewById(R.id.type2);
		rankItem1.second.rank = (TextView)findViewById(R.id.item).findViewById(R.id.rank2);
		
		RankPair rankItem2 = new RankPair();
		rankItem2.first.icon = (ImageView)findViewById(R.id.item2).findViewById(R.id.icon);
		rankItem2.first.type = (TextView)findViewById(R.id.item2).findViewById(R.id.type);
		rankItem2.first.rank = (TextView)findViewById(R.id.item2).findViewById(R.id.rank);
		rankItem2.second.icon = (ImageView)findViewById(R.id.item2).findViewById(R.id.icon2);
		rankItem2.second.type = (TextView)findViewById(R.id.item2).findViewById(R.id.type2);
		rankItem2.second.rank = (TextView)findViewById(R.id.item2).findViewById(R.id.rank2);
		
		RankPair rankItem3 = new RankPair();
		rankItem3.first.icon = (ImageView)findViewById(R.id.item3).findViewById(R.id.icon);
		rankItem3.first.type = (TextView)findViewById(R.id.item3).findViewById(R.id.type);
		rankItem3.first.rank = (TextView)findViewById(R.id.item3).findViewById(R.id.rank);
		rankItem3.second.icon = (ImageView)findViewById(R.id.item3).findViewById(R.id.icon2);
		rankItem3.second.type = (TextView)findViewById(R.id.item3).findViewById(R.id.type2);
		rankItem3.second.rank = (TextView)findViewById(R.id.item3).findViewById(R.id.rank2);
		
		// Row 1 pairs consume with popularity, row 2 medal with total live, and row 3 crown count
		// with diamond count; the icon, type label and rank set for each cell below follow that
		// pairing.
		rankItem1.first.icon.setBackgroundResource(R.drawable.kk_family_consume_rank);
		rankItem1.second.icon.setBackgroundResource(R.drawable.kk_family_popularity_rank);
		
		rankItem2.first.icon.setBackgroundResource(R.drawable.kk_family_medalr_ank);
		rankItem2.second.icon.setBackgroundResource(R.drawable.kk_family_totallive_rank);
		
		rankItem3.first.icon.setBackgroundResource(R.drawable.kk_family_crowncount_rank);
		rankItem3.second.icon.setBackgroundResource(R.drawable.kk_family_diamondcount_rank);
		
		
		rankItem1.first.type.setText(R.string.family_honor_type_consume);
		rankItem1.second.type.setText(R.string.family_honor_type_pop);
		
		rankItem2.first.type.setText(R.string.family_honor_type_medal);
		rankItem2.second.type.setText(R.string.family_honor_type_time);
		
		rankItem3.first.type.setText(R.string.family_honor_type_crown);
		rankItem3.second.type.setText(R.string.family_honor_type_bigcrown);
		
		// Each rank is passed as the format argument of family_honor_character.
		rankItem1.first.rank.setText(getString(R.string.family_honor_character, consumeRank));
		rankItem1.second.rank.setText(getString(R.string.family_honor_character, popularityRank));
		
		rankItem2.first.rank.setText(getString(R.string.family_honor_character, medalRank));
		rankItem2.second.rank.setText(getString(R.string.family_honor_character, totalLiveRank));
		
		rankItem3.first.rank.setText(getString(R.string.family_honor_character, crownCountRank));
		rankItem3.second.rank.setText(getString(R.string.family_honor_character, diamondCountRank));
	}
	
	/**
	 * Left and right cells of one row, both created empty so initViews can assign their views
	 * directly.
	 */
	private class RankPair
	{
		RankItemHolder first, second;
		
		RankPair()
		{
			first = new RankItemHolder();
			second = new RankItemHolder();
		}
	}
	
	/**
	 * The three views that make up one cell.
	 */
	private class RankItemHolder
	{
		ImageView icon;
		TextView type;
		TextView rank;
	}
}
