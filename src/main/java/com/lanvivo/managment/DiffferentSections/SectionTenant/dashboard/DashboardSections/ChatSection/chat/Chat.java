/*
 * A plain holder of fourteen strings with a getter and setter for each and no logic, validation or
 * defaults. Nothing is computed or checked, so every field keeps whatever text it was given,
 * including null.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.ChatSection.chat;

/**
 * One message of the community chat, as stored in the chat database. The database builds it through
 * the no-argument constructor and the setters, and writes it through the getters.
 */
public class Chat {
    /**
     * The date and time fields are plain strings that are never parsed, so their format is
     * whatever the writer stored. The five replyTo fields are set one by one, and nothing here
     * links them or requires them to be filled together.
     */
    private String block, date, image, messageID, message, owner, replyToMessage, replyToTime, replyToType, replyToImageURl, replyToUserName, tenant_id, time, type;

    /**
     * Every field stays null until its setter runs. The constructor must remain public and take no
     * arguments for the database to build the object as the class comment describes.
     */
    public Chat() {
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getReplyToMessage() {
        return replyToMessage;
    }

    public void setReplyToMessage(String replyToMessage) {
        this.replyToMessage = replyToMessage;
    }

    public String getReplyToTime() {
        return replyToTime;
    }

    public void setReplyToTime(String replyToTime) {
        this.replyToTime = replyToTime;
    }

    public String getReplyToType() {
        return replyToType;
    }

    public void setReplyToType(String replyToType) {
        this.replyToType = replyToType;
    }

    /**
     * The database reads and writes through these accessors, so renaming one such as
     * getReplyToImageURl or setTenant_id can change which stored value it maps to.
     */
    public String getReplyToImageURl() {
        return replyToImageURl;
    }

    public void setReplyToImageURl(String replyToImageURl) {
        this.replyToImageURl = replyToImageURl;
    }

    public String getReplyToUserName() {
        return replyToUserName;
    }

    public void setReplyToUserName(String replyToUserName) {
        this.replyToUserName = replyToUserName;
    }

    public String getTenant_id() {
        return tenant_id;
    }

    public void setTenant_id(String tenant_id) {
        this.tenant_id = tenant_id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
