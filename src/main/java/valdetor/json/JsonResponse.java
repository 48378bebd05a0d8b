/*
 * Wraps one JObject holding an HTTP status under "status" and a message under "returnMsg", and
 * turns it into JSON text through getResponse. The no-argument constructor leaves both keys unset.
 */
package valdetor.json;

public class JsonResponse {
    private static final String HTTP_STATUS_KEY = "status";
    private static final String RETURN_MESSAGE_KEY = "returnMsg";
    /**
     * Every setter writes into this one object, so getResponse always reflects the latest values
     * set.
     */
    private final JObject response;
    
    public JsonResponse(){
        response = new JObject();
    }
    
    public JsonResponse(
            final int httpStatus , 
            final String message
    ){
        response = new JObject();
        setHttpStatus(httpStatus);
        setReturnMessage(message);
    }
    
    public void setHttpStatus(
            final int httpStatus
    ){
        response.set(HTTP_STATUS_KEY, httpStatus);
    }
    
    public Integer getHttpStatus(){
        return response.getIntegerForKey(HTTP_STATUS_KEY);
    }
    
    public void setReturnMessage(
            final String message
    ){
        response.set(RETURN_MESSAGE_KEY, message);
    }
    
    public String getReturnMessage(){
        return response.getStringForKey(RETURN_MESSAGE_KEY);
    }
    
    public String getResponse(){
        return response.getJSON();
    }
}
