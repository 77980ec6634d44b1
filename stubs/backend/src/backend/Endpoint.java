package backend;

import java.util.Map;

/** One endpoint of the backend stand-in: builds its JSON reply from the request and the state. */
interface Endpoint {
	Map<String, Object> answer(Req request, Store store) throws Exception;
}
