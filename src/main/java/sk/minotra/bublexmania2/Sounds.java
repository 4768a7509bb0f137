/*
 * Plays background music through one static CMediaPlayer and short effects through a shared
 * SoundPool; the static musicOn flag gates both. Music takes the path playSong name, then
 * WholeGame.getMusicID, then Play(index), which reads the list set by LoadPlayList, so that list
 * must be set first. Each Play tears down the previous player, prepares a new one in the
 * background and starts it in the prepared callback. Effects take the path playSound ID, then
 * getSoundFile name, then playSfx, which loads each file into the pool once and caches its sample
 * ID by name; loadSounds can fill that cache ahead of time.
 */
package sk.minotra.bublexmania2;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import inlogic.android.app.InlogicMidletActivity;

import java.util.HashMap;

import javax.microedition.midlet.MIDlet;

public class Sounds
{
    /**
     * One switch for both music and effects, static so every Sounds instance shares it.
     */
    public static boolean musicOn = false;
    private static CMediaPlayer apPlayer = null;
    public int musicVol = 0;
    private String[] soundFiles = null;

    /**
     * Maps a file name to its SoundPool sample ID; shared by playSfx and loadSounds, so each file
     * is loaded once.
     */
    static HashMap<String, Integer> mapSfxPlayers = new HashMap<String, Integer>();
    /**
     * Up to 10 effect streams at once, on the music stream.
     */
    static SoundPool pSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

    public void setMusicVol(int vol)
    {
    }

    public void LoadPlayList(String[] asSoundFiles)
    {
        // Copied, so later changes to the caller's array leave the playlist alone.
        soundFiles = asSoundFiles.clone();
    }

    public void Stop()
    {
        pauseAll();
    }

    public void pauseAll()
    {
        // Any player is stopped, released and dropped, also one still preparing, so that it never
        // starts later; Play() builds a fresh one.
        if (apPlayer != null)
        {
            try
            {
                apPlayer.stop();
            }
            catch (IllegalStateException e)
            {
                e.printStackTrace();
            }
            apPlayer.release();
            apPlayer = null;
        }
    }

    public void stopMusic()
    {
        Stop();
    }

    void playSound_Pop()
    {
        // IDs 0 and 1 alternate: values under 100 give 0, and 100..198 give 1.
        playSound(0, Common.getRandomUInt(199) / 100, 0);
    }

    void playSound_destroy(int type)
    {
        // Type 0 gives ID 12 and type 1 gives ID 11; other types play nothing.
        if (type == 0)
            playSound(0, 12, 0);
        if (type == 1)
            playSound(0, 11, 0);
    }

    void playSound_Bounce()
    {
        playSound(1, 10, 0);
    }

    public void playSong(String s, int loop)
    {
        // Unknown names are reported and skipped; a loop count of -1 loops the track, and any
        // other value plays it once.
        int idx = WholeGame.getMusicID(s);
        if (idx != -1)
            Play(idx, loop);
        else
            System.out.println("CHYBA!!! playSong(String s, int loop) s=" + s + ", loop=" + loop);
    }

    void playMusic_LevelWon()
    {
        playSong("mlw.mid", 1);
    }

    void playMusic_LevelLost()
    {
        playSong("mll.mid", 1);
    }

    void playMusic_Arcade()
    {
        playSong("arcade.mp3", -1);
    }

    void playMusic_Story2()
    {
        playSong("story2.mp3", -1);
    }

    void playMusic_LevelStart()
    {

    }

    void playMusic_Achievement()
    {
    }

    void playMusic_MainMenu()
    {
        playSong("menu.mp3", -1);
    }

    static String getSoundFile(int sndID)
    {
        String s;
        // Maps an effect ID to its asset name under sfx/; IDs 2, 3 and those above 25 fall to the
        // default.
        switch (sndID)
        {
            case 0:
                s = "p1.wav";
                break;
            case 1:
                s = "p2.wav";
                break;
            case 4:
                s = "h1.wav";
                break;
            case 5:
                s = "h2.wav";
                break;
            case 6:
                s = "h3.wav";
                break;
            case 7:
                s = "n1.wav";
                break;
            case 8:
                s = "n2.wav";
                break;
            case 9:
                s = "n3.wav";
                break;
            case 10:
                s = "b1.wav";
                break;
            case 11:
                s = "sklenena.wav";
                break;
            case 12:
                s = "kamen.wav";
                break;
            case 13:
                s = "shoot1.wav";
                break;
            case 14:
                s = "swap_menu1.wav";
                break;
            case 15:
                s = "electric_match.wav";
                break;
            case 16:
                s = "urchin_pop.wav";
                break;
            case 17:
                s = "result_bubbles1.wav";
                break;
            case 18:
                s = "result_bubbles2.wav";
                break;
            case 19:
                s = "result_bubbles3.wav";
                break;


            case 20:
                s = "swap_menu2.wav";
                break;
            case 21:
                s = "swap_menu2.wav";
                break;

            case 22:
                s = "shoot2.wav";
                break;
            case 23:
                s = "rainbow_match.wav";
                break;
            case 24:
                s = "piercing.wav";
                break;
            case 25:
                s = "bubble_colour_change.wav";
                break;
            default:
                s = "";
        }

        return s;
    }

    public void playSound(int playerSlot, int sndID, int priority)
    {
        // playerSlot and priority are ignored; only the ID chooses the file.
        playSfx(getSoundFile(sndID));
    }

    public boolean IsSoundOn()
    {
        return musicOn;
    }

    public void SetSoundOn(boolean val)
    {
        musicOn = val;
        // Turning sound off stops music at once; effects stop too, because playSfx checks the same
        // flag.
        if (val == false)
            Stop();
    }

    public void Play(int iSoundID, int iLoops)
    {
        // Music starts only when it is enabled, the screen is unlocked and the canvas is not
        // interrupted; otherwise the call does nothing.
        if (musicOn && !InlogicMidletActivity.DEFAULT_ACTIVITY.bScreenLocked && !X.canvas.isInterrupted())
            try
            {
                // Stop() releases and nulls any previous player, so the null check below always
                // builds a new one.
                Stop();
                String sAudioFile = soundFiles[iSoundID];

                if (apPlayer == null)
                    apPlayer = new CMediaPlayer();
                // The loop setting is stored on the player and applied once it is prepared:
                // negative counts loop, any other count plays once.
                apPlayer.loop = iLoops < 0;

                // Asset paths are relative, so a leading slash is removed.
                if (sAudioFile.startsWith("/"))
                    sAudioFile = sAudioFile.substring(1);

                AssetFileDescriptor afd = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().openFd("sfx/" + sAudioFile);
                // reset() puts the player in the idle state before a new data source is set.
                apPlayer.reset();
                apPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                apPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
                {
                    @Override
                    public void onPrepared(MediaPlayer mp)
                    {
                        // The stored loop flag is applied, then playback starts and seeks back to
                        // 0.
                        mp.setLooping(((CMediaPlayer) mp).loop);
                        mp.start();
                        mp.seekTo(0);
                    }
                });
                apPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
                {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra)
                    {
                        System.out.println("chyba: " + what);
                        System.out.println("chyba: " + extra);
                        return false;
                    }
                });
                // Preparation runs in the background, so Play returns before the track starts.
                apPlayer.prepareAsync();
            }
            catch (Exception e)
            {
                // Any failure drops the player; the next Play builds another.
                apPlayer = null;
                e.printStackTrace();
            }
    }

    public static void playSfx(String strFileName)
    {
        playSfx(strFileName, 1.0f);
    }

    public static void playSfx(String strFileName, float fRate)
    {
        // A file is loaded on first use and its ID cached; if loading throws, nothing is cached
        // and the next call tries again.
        if (musicOn)
        {
            Integer pID = null;
            if (mapSfxPlayers.containsKey(strFileName))
                pID = mapSfxPlayers.get(strFileName);
            else
            {
                try
                {
                    AssetFileDescriptor pAFD = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().openFd("sfx/" + strFileName);
                    pID = pSoundPool.load(pAFD, 1);
                    pAFD.close();
                    mapSfxPlayers.put(strFileName, pID);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // Full volume on both sides, priority 1, no repeat, at the given rate.
            if (pID != null)
                pSoundPool.play(pID, 1.0f, 1.0f, 1, 0, fRate);
        }
    }

    public void loadSounds(String strFileNames[])
    {
        // One try covers the whole loop: a failing file stops it, and the names after it stay
        // unloaded until playSfx loads them on demand.
        try
        {
            for (String strFileName : strFileNames)
            {
                AssetFileDescriptor pAFD = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().openFd("sfx/" + strFileName);
                Integer pID = pSoundPool.load(pAFD, 1);
                pAFD.close();
                mapSfxPlayers.put(strFileName, pID);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
