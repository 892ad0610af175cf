/*
 * Shows a list of songs for one selected period, each with a vote count and a vote button, backed
 * by the same task service and Handler flow as the singer grid. A PeriodWidget built from dates
 * sits in a horizontal scroller, and choosing a period queues a list request for that label and
 * records its index in position. updataUI reloads whatever period position holds, which is index 0
 * until one is chosen. A click passes the isVoting and isCanVote checks and keeps both the row and
 * its SongVote object before queuing the vote. The RESULT_SEND_VOTE reply raises that object's
 * count and stamps voteTime, which later clicks measure against gapTime.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ei.app.application.App;
import com.dalnorix.core.domain.ApiTask;
import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.domain.SongVote;
import com.dalnorix.core.domain.SongVoteStruct;
import com.dalnorix.core.domain.VoteState;
import com.dalnorix.core.epgapi.params.SongVoteParams;
import com.dalnorix.core.epgapi.params.VoteInfoParams;
import com.dalnorix.core.parser.sax.GetSongVoteSAXParser;
import com.dalnorix.core.parser.sax.GetVoteStateSAXParser;
import com.dalnorix.gxtv.ddfg.phasetwo.R;

import java.util.ArrayList;

public class VoteForSongView extends RelativeLayout{

	private Context mContext;
	private ListView mListView;
	private VoteForSongAdapter adapter;
	private SongVoteStruct songVoteStruct;
	private ArrayList<SongVote> songVotes = new ArrayList<SongVote>();
	private ProgressBar mProgressBar;
	
	/**
	 * Starts at 0, so the first gap check measures from the epoch and the first vote passes it.
	 */
	private long voteTime;//记录投票时的时间
	
	/**
	 * Minutes, reread from the loaded data on each isCanVote call; a non-numeric value gives 0.
	 */
	private int gapTime;//投票间隔时间
	/**
	 * position is the selected period, an index into dates. pos is the row being voted on while a
	 * vote is in flight, and votedSong its song, whose count the reply raises even if another
	 * period has loaded since.
	 */
	private int pos,position;
	private SongVote votedSong;
	private boolean isGapTime = true;//是否已过投票间隔时间
	/**
	 * Set when a vote is queued and cleared by its reply, so only one vote is out at a time.
	 */
	private boolean isVoting;//是否在投票中
	protected static final int RESULT_VOTE = 0;
	protected static final int RESULT_SEND_VOTE = 1;
	/**
	 * Receives both kinds of reply on the thread that built the view; a null msg.obj changes
	 * nothing, and after a failed list load the progress bar stays visible.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RESULT_VOTE:
				if(msg.obj != null){
					songVoteStruct = (SongVoteStruct) msg.obj;
					
					// A reply for any period replaces the whole list, and the adapter reads this
					// field on every call.
					songVotes = songVoteStruct.songVotes;
					adapter.notifyDataSetChanged();
					mProgressBar.setVisibility(View.GONE);
				}
				break;
			case RESULT_SEND_VOTE:
				// Cleared before the reply is read, so any reply, even a failed request, allows the next click.
				isVoting = false;
				if(msg.obj != null){
					// Defaults to 1, so a missing or non-numeric state shows the same message as
					// case 1.
					int state = 1;
					try{
						state = Integer.parseInt(((VoteState) msg.obj).state);
					}catch(NumberFormatException e){}
					
					String message = "";
					switch (state) {
					case 0:
						message = "投票失败";
						break;
					case 1:
						message = "投票不存在";
						break;
					case 2:
						message = "投票成功";
						
						int num = 0;
						try{
							// The count is kept as text; "7" becomes "8", and an unparsable count
							// becomes "1".
							num = Integer.parseInt(votedSong.vote_num);
						}catch(Exception e){
							e.printStackTrace();
						}
						// Stamped only on success, so a failed vote does not start the waiting
						// period.
						voteTime = System.currentTimeMillis();
						votedSong.vote_num = (num+1)+"";
						
						adapter.notifyDataSetChanged();
						break;
					default:
						break;
					}
					
					// States outside 0 to 2 leave message empty, so the toast shows only its blank
					// lines.
					Toast toast = Toast.makeText(mContext, "\n"+message+"\n", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Labels for the period selector; the selected index picks the label sent with the list
	 * request.
	 */
	private String[] dates = {"第十四届", "第十三届", "第十二届", "第十一届", "第十届", "第九届", "第八届", "第七届", "第六届",
			"第五届", "第四届", "第三届", "第二届", "第一届"};
	
	public VoteForSongView(Context context) {
		super(context);
		mContext=context;
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(mContext).inflate(R.layout.view_vote_for_song, this);
		mListView = (ListView) findViewById(R.id.vote_for_song_list);
		HorizontalScrollView dayHorizontal = (HorizontalScrollView) findViewById(R.id.vote_for_song_day_horizontal);
		// Fixes the height of the period scroller through App.OperationHeight.
		dayHorizontal.getLayoutParams().height = App.OperationHeight(65);
		PeriodWidget periodWidget = new PeriodWidget(mContext);
		// The widget gets the same array, so the index it reports to the listener lines up with
		// dates.
		periodWidget.updataUI(dates);
		periodWidget.setOnPeriodClickListener(mPeriodListener);
		dayHorizontal.addView(periodWidget);
		
		adapter = new VoteForSongAdapter();
		mListView.setAdapter(adapter);
		
		mProgressBar=(ProgressBar)findViewById(android.R.id.progress);
	}
	
	private PeriodWidget.OnPeriodClickListener mPeriodListener = new PeriodWidget.OnPeriodClickListener() {
		public void click(int which) {
			// Storing the index lets a later updataUI reload this same period.
			initData(dates[which]);
			position = which;
		}
	};
	
	
	
	/**
	 * 判断能否投票
	 * @return 0:可以投票 1:不在投票有效期内 2:再投票间隔期内
	 */
	private int isCanVote(){
		// Rows, and so buttons, appear only after a list reply has set songVoteStruct, so it is
		// not null here.
		String startTime = songVoteStruct.star_time;
		String endTime = songVoteStruct.end_time;
		
		try{
			gapTime = Integer.parseInt(songVoteStruct.gap_time);
		}catch(NumberFormatException e){
			gapTime = 0;
			e.printStackTrace();
		}
		
		// Example: gapTime 10 and the last vote 4 min 30 s ago give 4 whole minutes, so judgeGap
		// is false and the click gets 2.
		isGapTime = judgeGap((System.currentTimeMillis()-voteTime));
		// The gap is checked only when CompareTime is false for the start and true for the end;
		// otherwise the result is 1.
		if(!App.CompareTime(startTime) && App.CompareTime(endTime)){
			if(isGapTime){//判断是否已过投票间隔时间
				if(App.CompareTime(startTime) || !App.CompareTime(endTime) || !isGapTime){//不在投票有效期内
					return 4;
				}else{//未在投票间隔时间内
					return 0;
				}
			}else{//在投票间隔时间内
				return 2;
			}
		}
		return 1;//不在投票有效期内
	}
	
	protected void updataUI() {
		// The handler hides the bar again when a non-null list reply arrives.
		if(mProgressBar.getVisibility() == View.GONE){
			mProgressBar.setVisibility(View.VISIBLE);
		}
		initData(dates[position]);
	}
	
	private boolean judgeGap(long time){
		// Integer division truncates, so 59999 ms counts as 0 minutes.
		int minute = (int) (time / 1000 / 60);
		int t = minute - gapTime;
		
		if( t>= 0){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Whole minutes left to wait; with gapTime 10 and 4 minutes gone it returns 6.
	 */
	private int ShowNextVoteTime(){
		int minute = (int) ((System.currentTimeMillis() - voteTime) / 1000 / 60);
		
		return gapTime - minute;
	}
	
	/**请求数据*/
	private void initData(String which){
		// The period label itself is the third request argument, and caching is off, so every
		// switch asks the server.
		SongVoteParams songVoteParams = new SongVoteParams(AppInfo.getServer() + "/nn_cms/nn_cms_view/gxtv/n301_a_a.php", "9", which);
		ApiTask task = new ApiTask();
		task.setApi(songVoteParams);
		task.setCacheEnable(false);
		task.setHandler(mHandler);
		task.setMessageNumber(RESULT_VOTE);
		task.setParser(new GetSongVoteSAXParser());
		App.getService(mContext).addTask(task);
	}
	
	private class VoteForSongAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return songVotes.size();
		}

		@Override
		public SongVote getItem(int position) {
			return songVotes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows keep their ViewHolder in the tag; only a new row is inflated and has
			// its button sized.
			ViewHolder holder = null;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = View.inflate(mContext.getApplicationContext(),
						R.layout.vote_for_song_item, null);
				holder.songName = (TextView) convertView.findViewById(R.id.song_name);
				holder.songPerson = (TextView) convertView.findViewById(R.id.song_person);
				holder.songVotes = (TextView) convertView.findViewById(R.id.song_votes);
				holder.songVoteBtn = (Button) convertView.findViewById(R.id.song_vote_btn);
				holder.songVoteBtn.getLayoutParams().width = App.OperationHeight(86);
				holder.songVoteBtn.getLayoutParams().height = App.OperationHeight(36);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.songName.setText(getItem(position).vote_name);
			holder.songPerson.setText("演唱:"+getItem(position).vote_singer);
			holder.songVotes.setText(getItem(position).vote_num+"票");
			// Recycled rows move between positions, so the index is stored on the button at every
			// bind for the click to read.
			holder.songVoteBtn.setTag(position);
			holder.songVoteBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// While a vote is in flight, clicks only show the in-progress toast.
					if (!isVoting) {
						switch (isCanVote()) {
						case 0:
							// Set before the task is queued so that a fast second click is
							// refused.
							isVoting = true;
							pos = (Integer) v.getTag();
							votedSong = getItem(pos);
							VoteInfoParams voteInfoParams = new VoteInfoParams(
									AppInfo.getServer() + "/nn_cms/nn_cms_view/gxtv/n301_a_a.php", getItem(pos).vote_name,
									AppInfo.getUserId(), getItem(pos).vote_id, "9");

							ApiTask task = new ApiTask();
							task.setApi(voteInfoParams);
							task.setCacheEnable(false);
							task.setHandler(mHandler);
							task.setMessageNumber(RESULT_SEND_VOTE);
							task.setParser(new GetVoteStateSAXParser());
							App.getService(mContext).addTask(task);
							break;
						case 1:
							String message = "未在投票有效期内";
							Toast toast = Toast.makeText(mContext, "\n"
									+ message + "\n", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							break;
						// Reached when the gap has not yet passed; the toast shows the minutes
						// left from ShowNextVoteTime.
						case 2:
							toast = Toast.makeText(mContext, "\n"
									+ ShowNextVoteTime() + "分钟内不允许重复投票! \n",
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							break;
						case 3:
							message = "投票异常";
							toast = Toast.makeText(mContext, "\n"
									+ message + "\n", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							break;
						default:
							break;
						}
					} else {
						Toast toast = Toast.makeText(mContext, "\n"
								+ "正在投票中..." + "\n", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
			});
			return convertView;
		}
		private class ViewHolder{
			private TextView songName;
			private TextView songPerson;
			private TextView songVotes;
			private Button songVoteBtn;
		}
	}
}
