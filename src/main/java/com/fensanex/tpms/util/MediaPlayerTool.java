/*
 * Plays audio files from assets through one shared static MediaPlayer. PlayerMusic rewrites the
 * "zh" code in the name from the saved "language_switch" setting and checks the application's play
 * flag. It then resets, prepares and starts the player, and for most sounds replays up to twice
 * more from a completion listener. Player2Music plays the name as given and does nothing while a
 * sound is playing. Both share mMediaPlayer, and PlayerMusic also shares fileName and soundCount
 * with its listener; only PlayerMusic is synchronized.
 */
package com.fensanex.tpms.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

import com.fensanex.tpms.R;
import com.fensanex.tpms.activity.MyApplication;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

public class MediaPlayerTool  {
	/**
	 * Created lazily by whichever play method runs first and reused afterwards; nothing here
	 * releases it.
	 */
	public static MediaPlayer mMediaPlayer;
	/**
	 * Counts replays done by the completion listener; reset to 0 at each start, so a repeating
	 * sound is heard at most three times.
	 */
	private static int soundCount; //循环3次的
	/**
	 * Holds the rewritten name; the completion listener reads this static rather than its own
	 * copy, so a later call changes what an earlier listener checks.
	 */
	private static String fileName ="";
	/**
	 * 创建播放器
	 */
	@SuppressWarnings("unused")
	private void createMediaPlayer(Context ctx){
		mMediaPlayer = new MediaPlayer();
		/*播放蜂鸣器*/
		
		AudioAttributes audioAttributes = new AudioAttributes.Builder()
		        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
		        .setFlags(AudioAttributes.FLAG_LOW_LATENCY)
		        .setUsage(AudioAttributes.USAGE_MEDIA)
		        .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
		        .build();
		
		mMediaPlayer.setAudioAttributes(audioAttributes);
		
		
		AssetFileDescriptor afdf =  ctx.getResources().openRawResourceFd(R.raw.beep);
		try{
			// The descriptor is closed right after setDataSource and before prepare; an
			// IOException from either step is only logged.
			mMediaPlayer.setDataSource(afdf.getFileDescriptor(),afdf.getStartOffset(),afdf.getLength());
			afdf.close();
			mMediaPlayer.prepare();
		}catch(IOException e){
			Log.w("",e);
		}
		
	}
	/**
	 * Uses reflection on hidden android.media classes to attach a SubtitleController whose
	 * mHandler is a Handler built on the calling thread. Any failure is logged by the catch, and
	 * the player is still returned without it.
	 */
	private static MediaPlayer getMediaPlayer(Context context) {
	    MediaPlayer mediaPlayer = new MediaPlayer();

	        try {
	            Class mediaTimeProviderClass = Class.forName("android.media.MediaTimeProvider");
	            Class subtitleControllerListenerClass = Class.forName("android.media.SubtitleController$Listener");
	            Class subtitleControllerClass = Class.forName("android.media.SubtitleController");
	            Class anchorClass = Class.forName("android.media.SubtitleController$Anchor");

	            //参数准备
	            Constructor constructor = subtitleControllerClass.getConstructor(Context.class, mediaTimeProviderClass, subtitleControllerListenerClass);
	            // The time provider and listener are both passed as null.
	            Object subtitleController = constructor.newInstance(context, null, null);
	            Field field = subtitleControllerClass.getDeclaredField("mHandler");
	            field.setAccessible(true);
	            try {
	                field.set(subtitleController, new Handler());
	            } catch (IllegalAccessException e) {
	                // If the field cannot be set, the player is returned with no subtitle anchor.
	                return mediaPlayer;
	            } finally {
	                // Runs on the early return as well, so accessibility is always restored.
	                field.setAccessible(false);
	            }

	            //反射调用setSubtitleAnchor方法
	            Method setSubtitleAnchor = mediaPlayer.getClass().getMethod("setSubtitleAnchor", subtitleControllerClass, anchorClass);
	            setSubtitleAnchor.invoke(mediaPlayer, subtitleController, null);
	        } catch (Exception e) {
	            LoggerUtil.println(e, "getMediaPlayer crash ,exception = "+e);
	        }

	    return mediaPlayer;
	}
	/**
	 * 按语言设置替换文件名中的语言代码后播放assets中的音频
	 * @param ctx
	 * @param fileName 音频的名字
	 */
	public synchronized static void PlayerMusic(Context ctx, String fileName) {
		//语音引导
		MediaPlayerTool.fileName = fileName;
		// Locale and type both come from the same saved value. For example, with type 2 a name
		// "alarm_zh.mp3" becomes "alarm_en.mp3"; replace changes every "zh" in the name.
		Locale locale = I18NUtils.getLocaleByType(SharedpreferenceUtil.getIntBySaveName(ctx, "language_switch", 0));
		int type = SharedpreferenceUtil.getIntBySaveName(ctx,
				"language_switch", 0);
		switch (type) {
			case 1://中文 不需要替换
				break;
			case 0:
				// Type 0 follows the locale: Chinese keeps the name, Japanese maps to ja, and
				// English or any other language maps to en.
				if (!Locale.CHINA.getLanguage().equals(locale.getLanguage())) {//先判断是否中文，不是中文再判断其它语言
					if (Locale.ENGLISH.getLanguage().equals(locale.getLanguage())) {//英文
						if (MediaPlayerTool.fileName.contains("zh")) {//zh:中文 ，en:英文，ja:日文
							MediaPlayerTool.fileName = MediaPlayerTool.fileName.replace("zh", "en");
						}
					} else if (Locale.JAPANESE.getLanguage().equals(locale.getLanguage())) {
						if (MediaPlayerTool.fileName.contains("zh")) {
							MediaPlayerTool.fileName = MediaPlayerTool.fileName.replace("zh", "ja");
						}
					} else {//其它语言的都播放英文语音
						if (MediaPlayerTool.fileName.contains("zh")) {
							MediaPlayerTool.fileName = MediaPlayerTool.fileName.replace("zh", "en");
						}
					}
				}
				break;
				case 2: //英文
				if (MediaPlayerTool.fileName.contains("zh")) {//zh:中文 ，en:英文，ja:日文
					MediaPlayerTool.fileName = MediaPlayerTool.fileName.replace("zh", "en");
				}
				break;
				case 3://日文
					if (MediaPlayerTool.fileName.contains("zh")) {
						MediaPlayerTool.fileName = MediaPlayerTool.fileName.replace("zh", "ja");
					}
					break;
				default://其它语言 播放英文
					if (MediaPlayerTool.fileName.contains("zh")) {//zh:中文 ，en:英文，ja:日文
						MediaPlayerTool.fileName = MediaPlayerTool.fileName.replace("zh", "en");
					}
					break;
			}


		Log.i("音乐", "PlayerMusic: 音乐路径"+MediaPlayerTool.fileName);
		// The rewritten name is kept and logged even when playing is disabled; the return happens
		// before any player exists.
		if(!MyApplication.getInstance().getCanPlayMusic()) return ;

		// Only the first creation sets the attributes, with STREAM_MUSIC as the legacy stream.
		if (mMediaPlayer == null) {
			mMediaPlayer = getMediaPlayer(ctx);
			/*初始化音频设备：
			STREAM_ALARM：警告声
			STREAM_MUSCI：音乐声，例如music等
			STREAM_RING：铃声
			STREAM_SYSTEM：系统声音
			STREAM_VOICECALL：电话声音*/
			AudioAttributes audioAttributes = new AudioAttributes.Builder()
					.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
					.setFlags(AudioAttributes.FLAG_LOW_LATENCY)
					.setUsage(AudioAttributes.USAGE_MEDIA)
					.setLegacyStreamType(AudioManager.STREAM_MUSIC)
					.build();
			mMediaPlayer.setAudioAttributes(audioAttributes);
		}

		// While playing, only a name containing "allpressureok" stops the current sound; every
		// other request is dropped.
		if (mMediaPlayer.isPlaying()) {

			if (!MediaPlayerTool.fileName.contains("allpressureok")) {
				//当前处于播放状态,直接返回,不做任务处理.
				return;
			} else { //allpressureok 打断当前播放
				mMediaPlayer.stop();
			}
		}
		// The asset's descriptor is closed when the block ends; the player keeps its own copy.
		try (AssetFileDescriptor afdf = ctx.getAssets().openFd(MediaPlayerTool.fileName)) {
			// reset is needed to leave the stopped or completed state before a new data source is
			// accepted.
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(afdf.getFileDescriptor(), afdf.getStartOffset(), afdf.getLength());
			mMediaPlayer.prepare();

			// The flag is read again after prepare; if it is now off, the player stays prepared
			// but silent.
			boolean canPlay = MyApplication.getInstance().getCanPlayMusic();
			if(!canPlay) return;
			mMediaPlayer.start();
			soundCount=0;
			// Names containing "bind", "background" or "allpressureok" get an empty listener and
			// play once.
			if (! canPlay|| MediaPlayerTool.fileName.contains("bind") ||MediaPlayerTool.fileName.contains("background") || MediaPlayerTool.fileName.contains("allpressureok")) {
				mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
					}
				});
			} else {
				// For other names the listener restarts playback while soundCount is below 2:
				// count 0 gives a restart, count 1 gives another, and at 2 it stops, for three
				// plays in total.
				mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						try {
							if (soundCount < 2) {
								if (canPlay) {
									if (!MediaPlayerTool.fileName.contains("bind") && !MediaPlayerTool.fileName.contains("background")) {
										mp.start();
										soundCount++;
									}
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			}
		} catch(IOException e){
			// Covers openFd, setDataSource and prepare; a missing asset leaves the player reset
			// and idle.
			Log.w("播放报警声音出错",e);
		}

	}
	/**
	 * 音乐播放器二，正在播放时不打断
	 * @param ctx
	 * @param fileName 音频的名字
	 */
	public static void Player2Music(Context ctx,String fileName){
		// A player first made here skips the reflective subtitle setup that getMediaPlayer does.
		if(mMediaPlayer==null){
			mMediaPlayer = new MediaPlayer();
			AudioAttributes audioAttributes = new AudioAttributes.Builder()
					.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
					.setFlags(AudioAttributes.FLAG_LOW_LATENCY)
					.setUsage(AudioAttributes.USAGE_MEDIA)
					.setLegacyStreamType(AudioManager.STREAM_MUSIC)
					.build();

			mMediaPlayer.setAudioAttributes(audioAttributes);
		}
		if(mMediaPlayer.isPlaying()){
			//当前处于播放状态,直接返回,不做任务处理.
			return;
		}
		// No language rewrite and no play-flag check are done here, and the method is not
		// synchronized with PlayerMusic.
		try(AssetFileDescriptor afdf = ctx.getAssets().openFd(fileName)){
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(afdf.getFileDescriptor(), afdf.getStartOffset(), afdf.getLength());
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		}catch(IOException e){
			Log.w("播放报警声音出错",e);
		}
	}
}
