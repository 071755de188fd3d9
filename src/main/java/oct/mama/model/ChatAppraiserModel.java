/*
 * Extends ChatModel with per-item state: raw voice bytes, member info and playback flags.
 * isVoicePlaying and unRead start false and progress starts at 0. The setters store values as
 * given, without checks.
 */
package oct.mama.model;

/**
 * 聊天UI-评测人模型
 */
public class ChatAppraiserModel extends ChatModel {
    private byte[] voiceData;
    private EvaluateMembersModel memberInfo;
    private boolean isVoicePlaying = false;
    private boolean unRead = false;
    private int progress = 0;

    public boolean isUnRead() {
        return unRead;
    }

    public void setUnRead(boolean unRead) {
        this.unRead = unRead;
    }

    public byte[] getVoiceData() {
        return voiceData;
    }

    /**
     * Keeps the caller's array reference, so later changes to that array are visible here.
     */
    public void setVoiceData(byte[] voiceData) {
        this.voiceData = voiceData;
    }

    public EvaluateMembersModel getMemberInfo() {
        return memberInfo;
    }

    public void setMemberInfo(EvaluateMembersModel memberInfo) {
        this.memberInfo = memberInfo;
    }

    public boolean isVoicePlaying() {
        return isVoicePlaying;
    }

    public void setIsVoicePlaying(boolean isVoicePlaying) {
        this.isVoicePlaying = isVoicePlaying;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
