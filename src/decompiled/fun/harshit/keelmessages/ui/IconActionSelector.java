/*
 * Zero-argument callback that maps an integer kind to one of twenty-three static factory or action
 * calls and returns the result. These include chat and inbox actions, MessagesHomeKt state
 * creators and MsgIcons icons. It holds no other state, so kind alone fixes what each instance
 * returns.
 */
package fun.harshit.keelmessages.ui;

import H1.a_2;

public final class IconActionSelector implements a_2 {
    public final int kind;

    public IconActionSelector(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            // Kinds 0 to 5 cover ChatActions, 6 is ComposerKt.emptyAction and 7 is
            // InboxActions.refresh.
            case 0:
                return ChatActions.dismiss();
            case 1:
                return ChatActions.copy();
            case 2:
                return ChatActions.delete();
            case 3:
                return ChatActions.resend();
            case 4:
                return ChatActions.stop();
            case 5:
                return ChatActions.share();
            case 6:
                return ComposerKt.emptyAction();
            case 7:
                return InboxActions.refresh();
            // Kinds 8 to 11 call MessagesHomeKt state creators, and 12 calls refreshInboxAsync.
            case 8:
                return MessagesHomeKt.createFilterState();
            case 9:
                return MessagesHomeKt.createQueryState();
            case 10:
                return MessagesHomeKt.createSelectedIdState();
            case 11:
                return MessagesHomeKt.createFocusTickState();
            case 12:
                return MessagesHomeKt.refreshInboxAsync();
            // Kinds 13 to 21 return MsgIcons values.
            case 13:
                return MsgIcons.chatIcon();
            case 14:
                return MsgIcons.smsIcon();
            case 15:
                return MsgIcons.cameraIcon();
            case 16:
                return MsgIcons.replyIcon();
            case 17:
                return MsgIcons.pinIcon();
            case 18:
                return MsgIcons.sendIcon();
            case 19:
                return MsgIcons.clockIcon();
            case 20:
                return MsgIcons.checkIcon();
            case 21:
                return MsgIcons.doubleCheckIcon();
            // Kind 22, any larger value and any negative kind all return MsgIcons.alertIcon.
            default:
                return MsgIcons.alertIcon();
        }
    }
}
