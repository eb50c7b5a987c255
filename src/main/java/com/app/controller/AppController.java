package com.app.controller;

/** The app's one controller: the way to other screens and pages. */
public class AppController {
    private static final AppController instance = new AppController();
    private static final FunctionRouter functionRouter = new FunctionRouter();

    public static AppController getInstance() {
        return instance;
    }

    public static FunctionRouter getFunctionRouter() {
        return functionRouter;
    }
}
