/*
 * Stand-in for the app's own API server, which can't be had: the ride code (buscode/*). A user
 * opens the ride code (authorize), claims a bus card, and then gets the card's code, made anew on
 * each request from the card number and the time; unauthorize closes the ride code again. Kept in
 * memory while the server runs. No fare is taken: the code only identifies the card.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static stubserver.CityData.map;

class RideCodeHandlers {
    /** Seconds after which the app makes the code anew, and seconds it is shown as fresh. */
    private static final String AUTO_REFRESH_SECONDS = "60";
    private static final String FRESH_SECONDS = "30";

    private final CityData data;
    private final Map<Integer, Card> cards = new HashMap<>();

    private static class Card {
        boolean authorized;
        String number;
        int issued;
    }

    RideCodeHandlers(CityData data) {
        this.data = data;
    }

    void register(StubServer s) {
        s.onLogin("buscode/genCode", this::genCode);
        s.onLogin("buscode/authorize", r -> {
            card(r).authorized = true;
            return null;
        });
        s.onLogin("buscode/claimCard", r -> {
            Card c = card(r);
            if (!c.authorized) {
                throw new StubServer.ApiError(StubServer.ERR, "请先开通乘车码");
            }
            if (c.number == null) {
                c.number = String.format("%s%08d", data.city.code, r.user.id);
            }
            return null;
        });
        s.onLogin("buscode/unauthorize", r -> {
            Card c = card(r);
            if (!c.authorized) {
                throw new StubServer.ApiError(StubServer.ERR, "未开通乘车码");
            }
            c.authorized = false;
            return null;
        });
    }

    private Card card(StubServer.Req r) {
        return cards.computeIfAbsent(r.user.id, k -> new Card());
    }

    /** The state, and when the card is claimed its code: hex of "card number|seconds|serial". */
    private Map<String, Object> genCode(StubServer.Req r) {
        Card c = card(r);
        boolean claimed = c.number != null;
        Map<String, Object> out = map("authorized", c.authorized, "cardClaimed", claimed);
        if (c.authorized && claimed) {
            c.issued++;
            String code = c.number + "|" + data.nowMillis() / 1000 + "|" + c.issued;
            StringBuilder hex = new StringBuilder();
            for (byte b : code.getBytes(StandardCharsets.ISO_8859_1)) {
                hex.append(String.format("%02X", b));
            }
            out.put("cardCode", hex.toString());
            out.put("cardConfig", map("QR_AR_SEC", AUTO_REFRESH_SECONDS, "QR_MR_SEC", FRESH_SECONDS));
        }
        return out;
    }
}
