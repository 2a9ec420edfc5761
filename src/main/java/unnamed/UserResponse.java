/*
 * Carries the message and user id text from one server answer.
 */
package unnamed;

public class UserResponse {

    public String message;
    public String userId;
}
