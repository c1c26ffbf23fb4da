// Stand-in for the consent SDK's form data: what a form is built from.
package app.provider;

public final class FormData {
    public final Object data;

    public FormData(Object data) {
        this.data = data;
    }
}
