/*
 * Routes one String key to one of several receivers, chosen by the kind fixed at construction.
 * Kinds 0 to 3 pair the key with a Convo, OutRow or LocalFlags argument and return the repository
 * or inbox result. Kind 4 and every other value pass the key and a z_2 argument to x_2.d and
 * return E_2.a.
 */
package fun.harshit.keelmessages.data;

import u1.E_2;

import z0.x_2;
import z0.z_2;

import H1.c_2;

public final class KeyedDispatchLambda implements c_2 {
    public final int kind;
    public final String key;

    /**
     * The key comes first and the kind second here, the reverse of the field order.
     */
    public KeyedDispatchLambda(String key, int kind) {
        this.kind = kind;
        this.key = key;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                return Inbox.matchesQuery(this.key, (Convo) arg);
            case 1:
                String key = this.key;
                return MessagesRepo.failedRow((OutRow) arg, key);
            case 2:
                return MessagesRepo.markReadFlags(this.key, (LocalFlags) arg);
            case 3:
                return MessagesRepo.archiveFlags(this.key, (LocalFlags) arg);
            case 4:
                // Kind 4 and the default branch run the same x_2.d call, so any kind above 3, or
                // any negative kind, behaves like 4.
                z_2 receiver = (z_2) arg;
                x_2.d(this.key, receiver);
                return E_2.a;
            default:
                z_2 receiver2 = (z_2) arg;
                x_2.d(this.key, receiver2);
                return E_2.a;
        }
    }
}
