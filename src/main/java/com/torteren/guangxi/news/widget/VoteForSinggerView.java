/*
 * Shows a grid of singers, each with a vote count and a vote button, and sends both the list
 * request and each vote through the app's task service. updataUI shows the progress bar and queues
 * the list request. Its reply reaches mHandler as RESULT_VOTE, which replaces singerVotes and
 * refreshes the adapter. A click passes the isVoting and isCanVote checks, stores the row in pos
 * and queues a vote whose reply returns as RESULT_SEND_VOTE. On success the handler stamps
 * voteTime and raises that row's count locally, and later clicks measure gapTime from that stamp.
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
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ei.app.application.App;
import com.dalnorix.core.domain.ApiTask;
import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.domain.SingerVote;
import com.dalnorix.core.domain.SingerVoteStruct;
import com.dalnorix.core.domain.VoteState;
import com.dalnorix.core.epgapi.params.SingerVoteParams;
import com.dalnorix.core.epgapi.params.VoteInfoParams;
import com.dalnorix.core.parser.sax.GetSingerVoteSAXParser;
import com.dalnorix.core.parser.sax.GetVoteStateSAXParser;
import com.dalnorix.gxtv.ddfg.phasetwo.R;

import java.util.ArrayList;

public class VoteForSinggerView extends RelativeLayout{

	private Context mContext;
	private GridView mGridView;
	private VoteForSinggerAdapter adapter;
	private SingerVoteStruct singerVoteStruct;
	private ArrayList<SingerVote> singerVotes = new ArrayList<SingerVote>();
	private ProgressBar mProgressBar;
	/**
	 * Starts at 0, so the first gap check measures from the epoch, a span far beyond any gap, and
	 * the first vote passes it.
	 */
	private long voteTime;//记录投票时的时间
	
	/**
	 * Minutes, reread from the loaded data on each isCanVote call; a non-numeric value gives 0,
	 * which means no wait.
	 */
	private int gapTime;//投票间隔时间
	/**
	 * Row index of the vote in flight, set on click and read by the handler on success.
	 */
	private int pos;
	private boolean isGapTime = true;//是否已过投票间隔时间
	/**
	 * Set when a vote is queued and cleared by its reply, so only one vote request is out at a
	 * time.
	 */
	private boolean isVoting;//是否在投票中
	protected static final int RESULT_VOTE = 0;
	protected static final int RESULT_SEND_VOTE = 1;
	/**
	 * Created on the thread that builds the view and posted to by both requests; a null msg.obj
	 * changes nothing, so the progress bar stays visible after a failed list load.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RESULT_VOTE:
				if(msg.obj != null){
					// The adapter reads the singerVotes field on every call, so reassigning it and
					// notifying is enough to show the new list.
					singerVoteStruct = (SingerVoteStruct) msg.obj;
					
					singerVotes = singerVoteStruct.singerVotes;
					adapter.notifyDataSetChanged();
					mProgressBar.setVisibility(View.GONE);
				}
				break;
			case RESULT_SEND_VOTE:
				// Cleared before the reply is read, so any reply, even a failed request, allows the next click.
				isVoting = false;
				if(msg.obj != null){
					// Defaults to 1, so a state that is missing or not a number shows the same
					// message as case 1.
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
						// Stamped only on success, so a failed vote does not start the waiting
						// period.
						voteTime = System.currentTimeMillis();
						int num = 0;
						try{
							// The count is kept as text; "12" becomes "13", and an unparsable
							// count becomes "1".
							num = Integer.parseInt(singerVotes.get(pos).vote_num);
						}catch(Exception e){
							e.printStackTrace();
						}
						singerVotes.get(pos).vote_num = (num+1)+"";
						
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
	
	public VoteForSinggerView(Context context) {
		super(context);
		mContext=context;
		initViews();
	}

	private void initViews() {
		// Inflating into this view makes the layout's children its own, so the findViewById calls
		// below search them.
		LayoutInflater.from(mContext).inflate(R.layout.view_vote_for_singger, this);
		mGridView = (GridView) findViewById(R.id.vote_for_singger_grid);
		adapter = new VoteForSinggerAdapter();
		mGridView.setAdapter(adapter);
		
		mProgressBar=(ProgressBar)findViewById(android.R.id.progress);
	}
	
	
	
	/**
	 * 判断能否投票
	 * @return 0:可以投票 1:不在投票有效期内 2:再投票间隔期内
	 */
	private int isCanVote(){
		// Rows, and so buttons, exist only after a RESULT_VOTE reply has set singerVoteStruct, so
		// it is not null here.
		String startTime = singerVoteStruct.star_time;
		String endTime = singerVoteStruct.end_time;
		
		try{
			gapTime = Integer.parseInt(singerVoteStruct.gap_time);
		}catch(NumberFormatException e){
			gapTime = 0;
			e.printStackTrace();
		}
		
		// Example: gapTime 5 and the last vote 3 min 50 s ago give 3 whole minutes, so judgeGap
		// returns false and the click gets 2.
		isGapTime = judgeGap((System.currentTimeMillis()-voteTime));
		// The gap is checked only when CompareTime is false for the start and true for the end;
		// otherwise the result is 1.
		if(!App.CompareTime(startTime) && App.CompareTime(endTime)){
			if(isGapTime){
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
		initData();
	}
	
	private boolean judgeGap(long time){
		// Integer division truncates, so 179999 ms counts as 2 minutes.
		int minute = (int) (time / 1000 / 60);
		int t = minute - gapTime;
		
		if( t>= 0){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Whole minutes left to wait; with gapTime 5 and 3 minutes gone it returns 2.
	 */
	private int ShowNextVoteTime(){
		int minute = (int) ((System.currentTimeMillis() - voteTime) / 1000 / 60);
		
		return gapTime - minute;
	}
	
	/**请求数据*/
	private void initData(){
		// Caching is off, so each refresh asks the server again.
		SingerVoteParams singerVoteParams = new SingerVoteParams(AppInfo.getServer() + "/nn_cms/nn_cms_view/gxtv/n301_a_a.php", "5");
		ApiTask task = new ApiTask();
		task.setApi(singerVoteParams);
		task.setCacheEnable(false);
		task.setHandler(mHandler);
		task.setMessageNumber(RESULT_VOTE);
		task.setParser(new GetSingerVoteSAXParser());
		App.getService(mContext).addTask(task);
	}
	
	private class VoteForSinggerAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return singerVotes.size();
		}

		@Override
		public SingerVote getItem(int position) {
			return singerVotes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells keep their ViewHolder in the tag; only a new cell is inflated and has
			// its button sized.
			ViewHolder holder = null;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = View.inflate(mContext.getApplicationContext(),
						R.layout.vote_for_singger_item, null);
				holder.singgerHeadImage = (ImageViewURL) convertView.findViewById(R.id.singger_head_image);
				holder.singgerName = (TextView) convertView.findViewById(R.id.singger_name);
				holder.singgerVotes = (TextView) convertView.findViewById(R.id.singger_votes);
				holder.singgerVoteBtn = (Button) convertView.findViewById(R.id.singger_vote_btn);
				holder.singgerVoteBtn.getLayoutParams().width = App.OperationHeight(86);
				holder.singgerVoteBtn.getLayoutParams().height = App.OperationHeight(36);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}

			
			holder.singgerHeadImage.setUrl(getItem(position).vote_spic);
			holder.singgerName.setText(getItem(position).vote_name);
			holder.singgerVotes.setText(getItem(position).vote_num+"票");
			// Recycled cells move between rows, so the row index is stored on the button at every
			// bind for the click to read.
			holder.singgerVoteBtn.setTag(position);
			holder.singgerVoteBtn.setOnClickListener(new OnClickListener() {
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
							VoteInfoParams voteInfoParams = new VoteInfoParams(
									AppInfo.getServer() + "/nn_cms/nn_cms_view/gxtv/n301_a_a.php",
									getItem(pos).vote_name, AppInfo.getUserId(),
									getItem(pos).vote_id, "5");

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
			private ImageViewURL singgerHeadImage;
			private TextView singgerName;
			private TextView singgerVotes;
			private Button singgerVoteBtn;
		}
	}
}
