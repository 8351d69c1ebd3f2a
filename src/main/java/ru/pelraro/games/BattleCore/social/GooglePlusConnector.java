/*
 * Connects the game to Google Play Games and Google+ and hands results back to native code through
 * JniBridge and this class's native methods. Static entry points forward to the last constructed
 * instance and do nothing, or return false, while none exists. onCreate builds the GameHelper; its
 * sign-in success callback reports the state on the GL thread, asks native code to sync rating and
 * achievements, loads quests, and registers a quest-completion listener. The activity must forward
 * its lifecycle and activity results here, since GameHelper only learns of sign-in outcomes
 * through onStart, onStop and onActivityResult.
 */
package ru.pelraro.games.BattleCore.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestBuffer;
import com.google.android.gms.games.quest.QuestUpdateListener;
import com.google.android.gms.games.quest.Quests;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.CRC32;

import ru.pelraro.games.BattleCore.BattleCoreActivity;
import ru.pelraro.games.BattleCore.GameHelper;
import ru.pelraro.games.BattleCore.JniBridge;

/**
 * The class is its own callback for the friends load started in getFriendsIds, so onResult below
 * only ever receives People results.
 */
public class GooglePlusConnector implements ISocialConnector, ResultCallback<People.LoadPeopleResult>{
	
	private GameHelper gameHelper;
	/**
	 * Leaderboard ids come from the constructor; the EXP board is the one both opened and fed by
	 * submitScore, the rating board is only written by submitRating.
	 */
	private String LEADERBOARD_ID_EXP;
	private String LEADERBOARD_ID_RATING;
	private int REQUEST_LEADERBOARD;
    private int REQUEST_ACHIEVEMENTS;
	private BattleCoreActivity activity;
	
	/**
	 * These natives are bodies in the native library; retrieveQuests reports the accepted-quest
	 * hash and upcoming quests through them, and questCompleted reaches onQuestCompleted.
	 */
	private native void newQuestsAvailable(long hash, boolean saveNewhash);
    private native void loadGoogleQuests(List<GoogleQuest> googleQuests);
    private native void onQuestCompleted(String questId);

	/**
	 * Set by each constructor call, so a later connector replaces an earlier one for every static
	 * entry point.
	 */
	private static GooglePlusConnector instance = null;

	public static native void synchronizeAchievements();
	public static native void synchronizeRating();
	
	/**
	 * Stores the request codes and board ids only; gameHelper and activity stay null until
	 * onCreate runs.
	 */
	public GooglePlusConnector(int requestLeaderboard, String leaderboardExp, String leaderboardRating, int requestAchievements) {
		instance = this;
		REQUEST_LEADERBOARD = requestLeaderboard;
		LEADERBOARD_ID_EXP = leaderboardExp;
		LEADERBOARD_ID_RATING = leaderboardRating;
	    REQUEST_ACHIEVEMENTS = requestAchievements;
    }
	
	///////////////////////////////////////////////////////////////////////////////////
	
	public static void openLeaderboard() {
		if (instance != null) {
            instance.innerOpenLeaderBoard();
        }
	}
	
	/**
	 * Each call advances one step: sign in, else connect, else show the board. A caller who hits
	 * sign-in must call again after it succeeds, because nothing here queues the leaderboard for
	 * later.
	 */
	private void innerOpenLeaderBoard() {
		try{
		if(!gameHelper.isSignedIn()){
			gameHelper.beginUserInitiatedSignIn();
		} else if(!gameHelper.getApiClient().isConnected()){
			gameHelper.getApiClient().connect();
		} else {
			activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
					gameHelper.getApiClient(), LEADERBOARD_ID_EXP),
					REQUEST_LEADERBOARD);
		}
		} catch(Exception e){
			Log.e(BattleCoreActivity.TAG, e.getMessage());
		}
	}
	
	/**
	 * The result tells whether the client was signed in and connected, not whether the score
	 * reached the server.
	 */
	public static boolean submitScore(int score) {
		return (instance != null) ? instance.innerSubmitScore(score) : false;
	}
	
	private boolean innerSubmitScore(int score) {
		Log.d(BattleCoreActivity.TAG, "GPC innerSubmitScore");
		// Both checks are needed: GameHelper can report signed in while the API client is still
		// reconnecting.
		boolean isSignedIn = gameHelper.isSignedIn() && gameHelper.getApiClient().isConnected();
		if(isSignedIn){
			try{
			Games.Leaderboards.submitScore(gameHelper.getApiClient(), LEADERBOARD_ID_EXP, score);
			} catch(Exception e){
				Log.e(BattleCoreActivity.TAG, e.getMessage());
			}
		}
		// Stays true even if submitScore threw, since the exception is only logged.
		return isSignedIn;
	}
	
	public static boolean submitRating(int rating) {
		return (instance != null) ? instance.innerSubmitRating(rating) : false;
	}
	
	/**
	 * Same flow as innerSubmitScore, but targets the rating leaderboard.
	 */
	private boolean innerSubmitRating(int rating) {
		Log.d(BattleCoreActivity.TAG, "GPC innerSubmitScore");
		boolean isSignedIn = gameHelper.isSignedIn() && gameHelper.getApiClient().isConnected();
		if(isSignedIn){
			try{
			Games.Leaderboards.submitScore(gameHelper.getApiClient(), LEADERBOARD_ID_RATING, rating);
			} catch(Exception e){
				Log.e(BattleCoreActivity.TAG, e.getMessage());
			}
		}
		return isSignedIn;
	}
	
	public static void openAchievements() {
        if (instance != null) {
            instance.innerOpenAchievements();
        }
    }
	
	/**
	 * Same three-step sign-in, connect, show sequence as innerOpenLeaderBoard, with the
	 * achievements screen and its request code.
	 */
	private void innerOpenAchievements() {
        try {
            if (!gameHelper.isSignedIn()) {
                gameHelper.beginUserInitiatedSignIn();
            } else if (!gameHelper.getApiClient().isConnected()) {
                gameHelper.getApiClient().connect();
            } else {
                activity.startActivityForResult(
                        Games.Achievements.getAchievementsIntent(gameHelper.getApiClient()),
                        REQUEST_ACHIEVEMENTS);
            }
        } catch (Exception e) {
            Log.e(BattleCoreActivity.TAG, e.getMessage());
        }
    }
	
	public static boolean unlockAchievement(String achievementId) {
        return (instance != null) ? instance.innerUnlockAchievement(achievementId) : false;
    }
	
	/**
	 * Unlocking is sent without waiting for a result; the return value reflects only the
	 * connection check.
	 */
	private boolean innerUnlockAchievement(String achievementID) {
		Log.d(BattleCoreActivity.TAG, "GPC innerUnlockAchievement");
        boolean isSignedIn = gameHelper.isSignedIn() && gameHelper.getApiClient().isConnected();
        if (isSignedIn) {
            try {
                Games.Achievements.unlock(gameHelper.getApiClient(), achievementID);
            } catch (Exception e) {
                Log.e(BattleCoreActivity.TAG, e.getMessage());
            }
        }
        return isSignedIn;		
	}
	
	public static boolean setAchievementSteps(String achievementID, final int value) {
        return (instance != null) ? instance.innerSetAchievementSteps(achievementID, value) : false;
    }
	
	private boolean innerSetAchievementSteps(String achievementID, final int value) {
		Log.d(BattleCoreActivity.TAG, "GPC innerSetAchievementSteps");
        boolean isSignedIn = gameHelper.isSignedIn() && gameHelper.getApiClient().isConnected();
        if (isSignedIn) {   
        	// Zero or negative step counts are skipped, yet the method still returns true when
        	// connected, so callers cannot tell a skipped call from a sent one.
        	if(value > 0){
	            try {
	            	Games.Achievements.setSteps(gameHelper.getApiClient(), achievementID, value);
	            } catch (Exception e) {
	                Log.e(BattleCoreActivity.TAG, e.getMessage());
	            }
        	}
        }
        return isSignedIn;		
	}
	
	///////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public boolean isLoggedIn() {
		// False before onCreate runs, or on devices below API level 9, where no GameHelper is
		// created.
		return (gameHelper != null) ? gameHelper.isSignedIn() : false;
	}

	@Override
	public void login() {
		Log.e(BattleCoreActivity.TAG, "GPC login");
		gameHelper.beginUserInitiatedSignIn();
	}

	@Override
	public void getUserId() {
		try {
			// Both the sign-in and connection checks guard the People call; any exception from it
			// is swallowed and no id is reported.
			boolean logged = isLoggedIn() && gameHelper.getApiClient().isConnected();
			if(logged && Plus.PeopleApi.getCurrentPerson(gameHelper.getApiClient()) != null){
				Person p = Plus.PeopleApi.getCurrentPerson(gameHelper.getApiClient());
				JniBridge.setSocialNetUserId(getSocialNetId().getId(), p.getId());
			}
		} catch(Exception e){			
		}
	}

	@Override
	public void getFriendsIds() {
		// Friends are loaded asynchronously; the ids arrive later in onResult, not as a return
		// value.
		if (gameHelper == null) {
			Log.e(BattleCoreActivity.TAG, "GPC getFriendsIds no game helper");
		} else if(!isLoggedIn()) {
			Log.e(BattleCoreActivity.TAG, "GPC getFriendsIds not logged in");
		} else {
			Log.d(BattleCoreActivity.TAG, "GPC getFriendsIds");
			PendingResult<People.LoadPeopleResult> pendingResult = Plus.PeopleApi.loadVisible(gameHelper.getApiClient(), null);
			pendingResult.setResultCallback(this);
		}
	}
	
	@Override
	public SocialNetId getSocialNetId() {
		return SocialNetId.GOOGLEPLUS;
	}

	// standard funcs //
	
	@Override
	public void sendPost(String data) {
	}

	@Override
	public void inviteFriends(String data) {
	}

	@Override
	public void likePost(String url) {
	}

	@Override
	public void checkLikeForPost(String url) {
	}

	@Override
	public void sharePost(String url) {
	}

	@Override
	public void checkShareForPost(String url) {
	}

	@Override
	public void loadPhotosForUsers(String usersData) {
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The activity is cached here and later used to launch the leaderboard, achievements and
		// quest screens and by onStart.
		activity = BattleCoreActivity.getActivity();
		
		// Below API level 9 gameHelper stays null, and every method that checks it becomes a
		// no-op.
		if(Build.VERSION.SDK_INT >= 9){
			gameHelper = new GameHelper(activity, 7);
			gameHelper.setup(new GameHelper.GameHelperListener() {	        		
	        		public void onSignInFailed() {
	        			Log.w(BattleCoreActivity.TAG, "GPC sign in failed");
	                	JniBridge.setSocialNetState(getSocialNetId().getId(), 0);	        	    	
					}
					
	        		public void onSignInSucceeded(){
	        			// JNI notifications and the native sync calls are posted to the GL thread,
	        			// where the native game code runs.
	        			BattleCoreActivity.getActivity().runOnGLThread(new Runnable() {
			                      @Override
			                      public void run() {
				        			Log.d(BattleCoreActivity.TAG, "GPC sign in ok");
				                	JniBridge.setSocialNetState(getSocialNetId().getId(), 1);
			                      	
				                	Log.d(BattleCoreActivity.TAG, "GPC sign synchronizeRating");
					        		synchronizeRating();
					        		
					        		Log.d(BattleCoreActivity.TAG, "GPC sign synchronizeAchievements");
					        		synchronizeAchievements();
					        		
					        		Log.d(BattleCoreActivity.TAG, "GPC sign synchronizeGoogleQuests");
					        		retrieveQuests(false);
			                      }
			                });	              		
				            
				            // The listener is registered on each successful sign-in and routes
				            // completions through the static questCompleted, which uses whichever
				            // instance is current.
				            Games.Quests.registerQuestUpdateListener(gameHelper.getApiClient(), new QuestUpdateListener(){
				              	@Override
				              	public void onQuestCompleted(Quest quest) {
				                	Log.d(BattleCoreActivity.TAG, "Games.Quests onQuestCompleted"); 
				               		GooglePlusConnector.questCompleted(quest.getQuestId());
				              	}
				            });				            					
						}
					}
			);			
		}
 	}	
	
	
	@Override
	public void onStart() {
		// Needs onCreate to have set both fields; otherwise GameHelper is never started.
		if(gameHelper != null && activity != null){
			gameHelper.onStart(activity);
		}
	}

	@Override
	public void onStop() {
		if(gameHelper != null){
			gameHelper.onStop();
		}
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if(gameHelper != null){
			// GameHelper is handed every result first so it can finish a sign-in resolution,
			// whatever the request code.
			gameHelper.onActivityResult(requestCode, resultCode, data);
		}
		// Returning from the quest screen reloads quests with saveNewhash true, so native code may
		// store the hash of the quests accepted there.
		if(REQUEST_CODE_QUEST_UI == requestCode){
			if(isLoggedIn()) {
				retrieveQuests(true);
			}
		}
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onSaveInstanceState(Bundle outBundle) {
	}

	@Override
	public void onResult(People.LoadPeopleResult peopleData) {
		String ids = null;
		// Status code 0 is success; any other status leaves ids null, so native code gets no
		// friends update.
		if (peopleData.getStatus().getStatusCode() == 0) {
			Log.d(BattleCoreActivity.TAG, "GPC onResult success");
			PersonBuffer personBuffer = peopleData.getPersonBuffer();
			StringBuilder buffer = new StringBuilder();
			try {
				int count = personBuffer.getCount();
				for (int i = 0; i < count; i++) {
					Person p = personBuffer.get(i);
					// Each id is followed by a semicolon, so ids 11 and 22 give "11;22;".
					buffer.append(p.getId()).append(";");
				}
			} finally {
				personBuffer.release();
				// Built in finally after the buffer is released; an empty circle yields "", which
				// is still sent to native code.
				ids = buffer.toString();
			}
		} else {
			Log.e(BattleCoreActivity.TAG, "GPC onResult not success");
		}
		if(ids != null){
			Log.d(BattleCoreActivity.TAG, "GPC settings friends " + ids);
			JniBridge.setFriendsIds(getSocialNetId().getId(), ids);
		} else {
			Log.e(BattleCoreActivity.TAG, "GPC friends is null");
		}
	}
	
	///////////////////////////QUESTS///////////////////////////

	public static void questCompleted(String questId){
    	Log.d(BattleCoreActivity.TAG, "Games.Quests onQuestCompleted");
		// Ignored if no connector has been constructed.
		if(instance != null)
    	{
			instance.onQuestCompleted(questId);
    	}
	}
	
	public static void openQuestUI(){
	    Log.d(BattleCoreActivity.TAG, "Games.Quests openQuestUI"); 
	    if (instance != null) 
	    {
	        instance.openQuestUIImpl();
	    }
	}

	public static void incrementQuestsProgress(List<GoogleQuest> quests){
	    Log.d(BattleCoreActivity.TAG, "Games.Quests incrementQuestsProgress"); 
	    if (instance != null) 
	    {
	        instance.incrementQuestsProgressImpl(quests);
	    } 
	}
	
	public static void claimReward(String questId){
	    Log.d(BattleCoreActivity.TAG, "Games.Quests claimReward"); 
	    if (instance != null) 
	    {
	        instance.claimRewardImpl(questId);
	    }
	}

	/**
	 * The quest screen is launched with this code, and onActivityResult matches on it to trigger
	 * the reload.
	 */
	final int REQUEST_CODE_QUEST_UI = 123;
	/**
	 * saveNewhash is false after sign-in and true after the quest screen; it is passed through
	 * unchanged to newQuestsAvailable.
	 */
	public void retrieveQuests(final boolean saveNewhash){
		
		Log.d(BattleCoreActivity.TAG, "Games.Quests retrieveQuests"); 
		
		if(!isLoggedIn()) {
			Log.e(BattleCoreActivity.TAG, "GPC retrieveQuests not logged in");
		}else{
			// Only quests in these selector states are loaded; openQuestUIImpl asks for a wider
			// set of states for display.
			int[] QUEST_SELECT_STATES = {2, 3, 101};		
		    
			PendingResult<Quests.LoadQuestsResult> pendingResult = 
					Games.Quests.load(gameHelper.getApiClient(), QUEST_SELECT_STATES,
			    					  0, true);
		
			pendingResult.setResultCallback(new ResultCallback<Quests.LoadQuestsResult>() {
	            @Override
	            public void onResult(Quests.LoadQuestsResult questsData){
	            	Log.d(BattleCoreActivity.TAG, "Games.Quests LoadQuestsResult");
	            	// A failed load is no answer: the saved hash and the new-quest state stay.
	            	if (questsData.getStatus().getStatusCode() != 0) {
	            		questsData.getQuests().release();
	            		return;
	            	}
	            	// Each loaded quest goes to exactly one branch: accepted for the hash,
	            	// completed-milestone reported straight away, or upcoming with its current
	            	// progress.
	            	List<GoogleQuest> accepted = new ArrayList<GoogleQuest>();
	            	List<GoogleQuest> upcoming = new ArrayList<GoogleQuest>();	            	
		        	QuestBuffer quests = questsData.getQuests();
				    // Every loaded quest is logged and classified before the buffer is released
				    // below, so the GoogleQuest objects copy out the needed values first.
				    for(Quest quest : quests){
		        		Log.d(BattleCoreActivity.TAG, "Games.Quests LoadQuestsResult result : id=" + quest.getQuestId() + 
		        				", name=" + quest.getName() + 
		        				", state=" + quest.getState() +
		        				", milestone=" + quest.getCurrentMilestone().getMilestoneId() +
		        				", endtime=" + quest.getEndTimestamp() +
		        				", progress=" + quest.getCurrentMilestone().getCurrentProgress() +
		        				"/" + quest.getCurrentMilestone().getTargetProgress());

		        		// State-2 quests carry only quest and event ids, since only those feed the
		        		// hash.
		        		if(quest.getState() == 2){
		        			GoogleQuest toAdd = new GoogleQuest();
		        			toAdd.setQuestId(quest.getQuestId());
		        			toAdd.setEventId(quest.getCurrentMilestone().getEventId());
		        			
		        			accepted.add(toAdd);
		        		} else if(quest.getCurrentMilestone().getState() == 3){
		        			onQuestCompleted(quest.getQuestId());
		        		} else {
		        			GoogleQuest toAdd = new GoogleQuest();
		        			toAdd.setQuestId(quest.getQuestId());
		        			toAdd.setEventId(quest.getCurrentMilestone().getEventId());
		        			// Progress is a long in the API and is cast to int here, keeping only
		        			// the low 32 bits of larger values.
		        			toAdd.setGoogleProgress((int)quest.getCurrentMilestone().getCurrentProgress());
		        			
		        			upcoming.add(toAdd);
		        		}
		        		
				    }
				    
				    quests.release();

				    // Stays 0 when no quest is accepted, so native code receives 0 for an empty
				    // set.
				    long crc32Value = 0;
                    if (!accepted.isEmpty()) {
                        // Sorting by quest id makes the hash independent of the order the server
                        // returns quests in.
                        Collections.sort(accepted, new Comparator<GoogleQuest>() {
                            @Override
                            public int compare(GoogleQuest o1, GoogleQuest o2) {
                                return o1.getQuestId().compareTo(o2.getQuestId());
                            }
                        });

                        // Quest ids and event ids are concatenated in sorted order: quests b/e2
                        // and a/e1 give "ae1be2", which is then run through CRC32.
                        String hashData = "";
                        for (GoogleQuest q : accepted) {
                            hashData += q.getQuestId() + q.getEventId();
                        }
                        CRC32 crc32 = new CRC32();
                        crc32.update(hashData.getBytes());
                        crc32Value = crc32.getValue();
                        Log.d(BattleCoreActivity.TAG, "Games.Quests LoadQuestsResult result hashData=" +  hashData + " -> " + crc32Value);
		        	}
                    // Called on every successful load, even with the 0 hash, so native code can
                    // tell that no accepted quests remain.
                    newQuestsAvailable(crc32Value, saveNewhash);

                    // Native code receives upcoming quests only when at least one exists; an empty
                    // result sends nothing and leaves its previous list in place.
                    if(!upcoming.isEmpty()){
                    	loadGoogleQuests(upcoming);
				    }
			    }
			});
		}
	}
	
	private void openQuestUIImpl() {
		try {
	        Log.d(BattleCoreActivity.TAG, "Games.Quests openQuestUIImpl"); 		
	        if (!gameHelper.isSignedIn()) {
	              gameHelper.beginUserInitiatedSignIn();
	        } else if (!gameHelper.getApiClient().isConnected()) {
	              gameHelper.getApiClient().connect();
	        } else {
	              // The screen shows quests in these five states; the request code lets
	              // onActivityResult refresh quests when it closes.
	              int[] REQUESTED_QUEST_STATES = {2, 3, 4, 5, 6};

		          Intent questsIntent = Games.Quests.getQuestsIntent(gameHelper.getApiClient(), REQUESTED_QUEST_STATES);
		          activity.startActivityForResult(questsIntent, REQUEST_CODE_QUEST_UI);
	        }
      } catch (Exception e) {
            Log.e(BattleCoreActivity.TAG, e.getMessage());
      }
	}		

	private void incrementQuestsProgressImpl(List<GoogleQuest> quests) {
		Log.d(BattleCoreActivity.TAG, "Games.Quests incrementQuestsProgressImpl");
		if(!isLoggedIn()) {
			Log.e(BattleCoreActivity.TAG, "GPC incrementQuestsProgressImpl not logged in");
		}else{
			// Each quest's event is incremented by its stored progress value; the calls are not
			// awaited and errors are not checked.
			for(GoogleQuest gq : quests){
                Log.d(BattleCoreActivity.TAG, "Games.Quests increment event : " + gq.getEventId() + " by " + gq.getGoogleProgress());
                Games.Events.increment(gameHelper.getApiClient(), gq.getEventId(), gq.getGoogleProgress());
			}
		}		
	}

	private void claimRewardImpl(String questId) {
		if(!isLoggedIn()) {
			Log.e(BattleCoreActivity.TAG, "GPC isLoggedIn not logged in");
		}else{			        			        		
	        // Forces a reload of just this quest so the claim uses its current milestone rather
	        // than a cached one.
	        PendingResult<Quests.LoadQuestsResult> pendingResult = 
	        		Games.Quests.loadByIds(gameHelper.getApiClient(), true, questId);
            
	        pendingResult.setResultCallback(new ResultCallback<Quests.LoadQuestsResult>() {
	            @Override
	            public void onResult(Quests.LoadQuestsResult questsData) {
	            	Log.d(BattleCoreActivity.TAG, "Games.Quests claimRewardImpl"); 
		        	QuestBuffer quests = questsData.getQuests();
				    for(Quest quest : quests){
		        		Log.d(BattleCoreActivity.TAG, "Games.Quests claimRewardImpl result : id=" + quest.getQuestId() + 
		        				", name=" + quest.getName() + 
		        				", milestone=" + quest.getCurrentMilestone().getMilestoneId() +
		        				", progress=" + quest.getCurrentMilestone().getCurrentProgress() +
		        				"/" + quest.getCurrentMilestone().getTargetProgress());
		        		
		        		// Claims the current milestone of each returned quest; with one id
		        		// requested, normally at most one claim is sent.
		        		Games.Quests.claim(gameHelper.getApiClient(), quest.getQuestId(), quest.getCurrentMilestone().getMilestoneId());
				    }
				    
				    // Released after the loop, because the Quest objects read above are backed by
				    // this buffer.
				    quests.release();
			    }
			});
		}				
	}
}
